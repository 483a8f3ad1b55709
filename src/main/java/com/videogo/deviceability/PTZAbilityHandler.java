/*
 * Collects PTZ ability from SAX events with a small state machine. A section element sets the
 * state, and only the element opened right after it is read as part of that section. Control
 * types, park action types, scheduled task types and the privacy mask flag come from opt
 * attributes in startElement; the mirror range comes from character data.
 */
package com.videogo.deviceability;

import android.text.TextUtils;

import com.videogo.device.PTZAbility;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PTZAbilityHandler extends DefaultHandler {

    /**
     * Section states; the initial -1 and the reset value 0 both mean no section is open.
     */
    private final int stateParkAction = 0x100;
    private final int stateSchduleTask = 0x101;
    private final int stateMirror = 0x102;
    private final int stateRange = 0x103;
    private int state = -1;

    PTZAbility ability = new PTZAbility();

    public PTZAbilityHandler() {
    }

    public void startDocument() throws SAXException {
    }

    public void endDocument() throws SAXException {
    }

    /**
     * Any element not matched here resets the state to 0, so actionType counts only as the first
     * element opened after ParkAction or SchduleTask, and Range only right after Mirror. A matched
     * actionType keeps the state, so a second actionType right after it overwrites the first.
     */
    public void startElement(String namespaceURI, String localName, String qName,
                             Attributes atts) throws SAXException {
        if ("controlType".equalsIgnoreCase(localName)) {
            ability.setControlTypes(atts.getValue("opt"));
        } else if ("ParkAction".equalsIgnoreCase(localName)) {
            state = stateParkAction;
        } else if (state == stateParkAction && "actionType".equalsIgnoreCase(localName)) {
            ability.setParkActionTypes(atts.getValue("opt"));
        } else if ("SchduleTask".equalsIgnoreCase(localName)) {
            state = stateSchduleTask;
        } else if (state == stateSchduleTask && "actionType".equalsIgnoreCase(localName)) {
            ability.setSchduleTaskTypes(atts.getValue("opt"));
        } else if ("globalEnable".equalsIgnoreCase(localName)) {
            // A case-sensitive match: only an opt of exactly "true" enables the mask, unlike the
            // element names, which match in any case.
            ability.setPrivacyMaskEnable(TextUtils.equals(atts.getValue("opt"), "true"));
        } else if ("Mirror".equalsIgnoreCase(localName)) {
            state = stateMirror;
        } else if (state == stateMirror && "Range".equalsIgnoreCase(localName)) {
            state = stateRange;
        } else {
            state = 0;
        }

    }

    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {
    }

    public void characters(char[] ch, int start, int length)
            throws SAXException {
        String strValue = new String(ch, start, length);
        // Only the first text chunk after Range opens is taken, and then the state drops to -1.
        // SAX may split text into several chunks, which would cut the value short. For an empty
        // Range, the next chunk is taken, such as the whitespace after it.
        switch (state) {
            case stateRange:
                ability.setMirrorRange(strValue);
                state = -1;
                break;
            default:
                break;
        }
    }

}
