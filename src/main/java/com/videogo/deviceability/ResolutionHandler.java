/*
 * Builds a list of ConvertResolution objects from SAX events, one per VideoResolutionEntry
 * element. startElement records the element just opened in the shared state field and creates
 * fresh containers. characters fills the current entry from the first text chunk and resets state
 * to -1. endElement moves the collected frame-rate and bitrate lists onto the entry as arrays and
 * appends the entry to resolutions. Elements must arrive in nesting order, with PlayConvert and
 * VideoResolutionEntry opened before the children whose text they receive.
 */
package com.videogo.deviceability;

import com.videogo.util.LogUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * @ClassName: ResolutionHandler 
 * @Description: 分辨率解析 
 */
public class ResolutionHandler extends DefaultHandler {
	
	/**
	 * Codes for the switch in characters; they are distinct from each other and from -1 and 0,
	 * which mean no text is expected.
	 */
	private final int statePlayConvert = 0x100;
	private final int stateResolutionList = statePlayConvert + 0x001;
	private final int stateResolutionEntry = statePlayConvert + 0x002;
	private final int stateIndex = statePlayConvert + 0x003;
	private final int stateName = statePlayConvert + 0x004;
	private final int stateResolution = statePlayConvert + 0x005;
	private final int stateFrameRate = statePlayConvert + 0x006;
	private final int stateBitrate = statePlayConvert + 0x008;
	private final int stateMin = statePlayConvert + 0x009;
	private final int stateMax = statePlayConvert + 0x010;
	private final int stateRange = statePlayConvert + 0x011;

	/**
	 * Holds -1 after text has been consumed, 0 after an unrecognised element, and otherwise the
	 * code of the element opened last.
	 */
	private int state = -1;
	
	ArrayList<ConvertResolution> resolutions = null;
	
	private ArrayList<ConvertFrameRate> frameRates = null;
	private ArrayList<ConvertBitrate> bitrates = null;
	
	/**
	 * Entry under construction; every text field and array is written here, so a
	 * VideoResolutionEntry start must precede them.
	 */
	private ConvertResolution currentResolution = null;
	ConvertResolution[] resolutionArray = null;
    private ConvertFrameRate[] frameRateArray = null;
    private ConvertBitrate[] bitrateArray = null;

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void endDocument() throws SAXException {
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,String qName, Attributes atts) throws SAXException {
		if ("PlayConvert".equalsIgnoreCase(localName)) {
			resolutions = new ArrayList<ConvertResolution>();
			state = statePlayConvert;
			return;
		} else if ("VideoResolutionList".equalsIgnoreCase(localName)) {
		    state = stateResolutionList;
		    return;
		} else if ("VideoResolutionEntry".equalsIgnoreCase(localName)) {
		    currentResolution = new ConvertResolution();
		    state = stateResolutionEntry;
		    return;
		} else if ("Index".equalsIgnoreCase(localName)) {
		    state = stateIndex;
		    return;
		} else if ("Name".equalsIgnoreCase(localName)) {
		    state = stateName;
		    return;
		} else if ("Resolution".equalsIgnoreCase(localName)) {
		    state = stateResolution;
		    return;
		} else if ("VideoFrameRate".equalsIgnoreCase(localName)) {
		    frameRates = new ArrayList<ConvertFrameRate>();
		    state = stateFrameRate;
		    return;
		} else if ("VideoBitrate".equalsIgnoreCase(localName)) {
		    bitrates = new ArrayList<ConvertBitrate>();
		    state = stateBitrate;
		    return;
		} else if ("Min".equalsIgnoreCase(localName)) {
		    state = stateMin;
		    return;
		} else if ("Max".equalsIgnoreCase(localName)) {
		    state = stateMax;
		    return;
		} else if ("Range".equalsIgnoreCase(localName)) {
		    state = stateRange;
		    return;
		} else {
		    // Unknown elements park the state at 0, so their text matches no case in characters.
		    state = 0;
			return;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
        // Copies the list in insertion order; a VideoFrameRate with no parsed text gives an empty
        // array.
        if ("VideoFrameRate".equalsIgnoreCase(localName)) {
            int index = 0;
            frameRateArray = new ConvertFrameRate[frameRates.size()];
            for (ConvertFrameRate tempItem : frameRates) {
                frameRateArray[index++] = tempItem;
            }
            currentResolution.frameRates = frameRateArray;
            return; 
        } else if ("VideoBitrate".equalsIgnoreCase(localName)) {
            int index = 0;
            bitrateArray = new ConvertBitrate[bitrates.size()];
            for (ConvertBitrate tempItem : bitrates) {
                bitrateArray[index++] = tempItem;
            }
            currentResolution.bitrates = bitrateArray;
            return; 
        } else if ("VideoResolutionEntry".equalsIgnoreCase(localName)) {
            // An entry joins resolutions only at its end tag.
            resolutions.add(currentResolution); 
            return; 
        }
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Only the first characters call after a start tag is used, since each handled case resets
		// state to -1. Text under VideoResolutionList, VideoResolutionEntry, Resolution and
		// VideoBitrate matches no case.
		String value = new String(ch, start, length);
		switch (state) {
		case statePlayConvert:
			LogUtil.debugLog("ResolutionHandler", "文件支持转码回放");
			state = -1;
			break;
		case stateIndex:
			// Index text goes into the resolution field; non-numeric text becomes -1.
			currentResolution.resolution = parseInt(value);
            state = -1;
			break;
		case stateName:
			currentResolution.name = value;
	        state = -1;
			break;
		case stateFrameRate:
		    parseFrameRates(value);
            state = -1;
			break;
		case stateMin:
			currentResolution.min = parseInt(value);
            state = -1;
			break;
		case stateMax:
			currentResolution.max = parseInt(value);
            state = -1;
			break;
		case stateRange:
		    // Bitrate values come from Range, so VideoBitrate must open first to create the list.
		    parseBitrates(value);
            state = -1;
			break;
		}
	}

    /**
     * Each comma-separated token is handed to ConvertBitrate untrimmed.
     */
    private void parseBitrates(String value) {
        String[] strs = value.split(",");
        for (String tempStr : strs) {
            bitrates.add(new ConvertBitrate(tempStr));
        }
    }

    /**
     * For "-2,14,99" this adds codes -2, 14 and 99 labelled "auto", "15" and "undefined"; a token
     * such as " 5" fails parsing and becomes -1, labelled "undefined".
     */
    private void parseFrameRates(String value) {
        String[] strs = value.split(",");
        for (String tempStr : strs) {
            frameRates.add(new ConvertFrameRate(parseInt(tempStr), getFrameRateStr(parseInt(tempStr))));
        }
    }

    /**
     * Codes -2 and 0 to 32 have labels; anything else, including the -1 parse failure, gives
     * "undefined".
     */
    private String getFrameRateStr(int frameRate) {
        switch (frameRate) {
        case -2:
            return "auto";
        case 0:
            return "25/30";
        case 1:
            return "1/16";
        case 2:
            return "1/8";
        case 3:
            return "1/4";
        case 4:
            return "1/2";
        case 5:
            return "1";
        case 6:
            return "2";
        case 7:
            return "4";
        case 8:
            return "6";
        case 9:
            return "8";
        case 10:
            return "10";
        case 11:
            return "12";
        case 12:
            return "16";
        case 13:
            return "20";
        case 14:
            return "15";
        case 15:
            return "18";
        case 16:
            return "22";
        case 17:
            return "25";
        case 18:
            return "30";
        case 19:
            return "35";
        case 20:
            return "40";
        case 21:
            return "45";
        case 22:
            return "50";
        case 23:
            return "55";
        case 24:
            return "60";
        case 25:
            return "3";
        case 26:
            return "5";
        case 27:
            return "7";
        case 28:
            return "9";
        case 29:
            return "100";
        case 30:
            return "120";
        case 31:
            return "24";
        case 32:
            return "48";
        default: 
            break;
        }
        return "undefined";
    }

	/**
	 * Returns -1 instead of throwing for null or non-decimal text, so a real -1 cannot be told
	 * apart from a failure.
	 */
	private static int parseInt(String value) {
		int ret = -1;

		try {
			ret = Integer.valueOf(value);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}
	
}
