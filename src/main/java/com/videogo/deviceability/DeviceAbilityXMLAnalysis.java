/*
 * Parses the ability replies returned by the device. Playback resolutions and PTZ ability go
 * through SAX with a handler, while the software/hardware ability goes through DOM. Both parsers
 * use an entity resolver that returns empty input for each external entity. Parse failures are
 * logged, not thrown, so callers get a null result, a false return, or whatever a handler
 * collected before the error.
 */
package com.videogo.deviceability;

import com.videogo.device.DeviceAbility;
import com.videogo.device.PTZAbility;
import com.videogo.util.LogUtil;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 设备能力解析类
 */
public class DeviceAbilityXMLAnalysis {

    /**
     * Every external entity or DTD that a reply refers to resolves to empty input, so parsing
     * reads nothing outside the given string.
     */
    private static EntityResolver emptyEntityResolver() {
        return new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        };
    }

    /**
     * 解析设备能力集XML
     *
     * @param xml     能力集XML
     * @param handler 解析结果处理器
     */
    private static void parseXml(String xml, DefaultHandler handler) {
        if (xml == null) {
            return;
        }

        try {
            // 获得解析器工厂
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // 获得具体的解析器
            SAXParser parse = factory.newSAXParser();
            XMLReader reader = parse.getXMLReader();
            // One handler receives content, DTD and error events. An exception from any of them
            // ends parsing and is only logged.
            reader.setContentHandler(handler);
            reader.setDTDHandler(handler);
            reader.setErrorHandler(handler);
            reader.setEntityResolver(emptyEntityResolver());
            // 开始解析。解析结果自动放到Handler中。
            reader.parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析回放分辨率XML
     *
     * @param xml 能力集XML
     */
    public static ConvertResolution[] parsePlayConvertXml(String xml) {
        // Returns null for a null reply and for a reply that yields no resolutions, and
        // refreshAbility treats both as a failed playback query.
        if (xml == null) {
            return null;
        }
        LogUtil.debugLog("DeviceAbilityXMLAnalysis", "parsePlayConvertXmlString:" + xml);
        ResolutionHandler handler = new ResolutionHandler();
        DeviceAbilityXMLAnalysis.parseXml(xml, handler);
        if (handler.resolutions == null || handler.resolutions.isEmpty()) {
            return null;
        }

        // The list collected by ResolutionHandler is copied in order into an array, which is kept
        // on the handler and returned.
        handler.resolutionArray = new ConvertResolution[handler.resolutions.size()];
        int i = 0;
        for (ConvertResolution resolution : handler.resolutions) {
            handler.resolutionArray[i++] = resolution;
        }
        return handler.resolutionArray;
    }

    /**
     * 解析云台操作能力集
     *
     * @param xml 能力集XML
     */
    public static PTZAbility parsePTZAbilityXml(String xml) {
        if (xml == null) {
            return null;
        }

        LogUtil.debugLog("DeviceAbilityXMLAnalysis", "parsePTZAbilityXmlString:" + xml);

        // Never null for a non-null reply, because PTZAbilityHandler starts with an empty
        // PTZAbility, which comes back unchanged when parsing fails at once.
        PTZAbilityHandler handler = new PTZAbilityHandler();
        DeviceAbilityXMLAnalysis.parseXml(xml, handler);
        return handler.ability;
    }

    /**
     * 分析设备软硬件能力
     *
     * @param abilityInfo  设备能力
     * @param strOutBuffer 设备返回的能力集XML
     * @return 是否解析到软硬件能力
     */
    public static boolean analysisSoftHardWareAbility(DeviceAbility abilityInfo, String strOutBuffer) {

        LogUtil.debugLog("DeviceAbilityXMLAnalysis", "analysisDeviceSoftHardWareAbility:" + strOutBuffer);

        // The builder is set up before the null check, so a builder failure returns false even for
        // a null reply.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = null;

        try {
            builder = factory.newDocumentBuilder();
            builder.setEntityResolver(emptyEntityResolver());
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            return false;
        }
        if (strOutBuffer == null) {
            return false;
        }
        Document doc = null;
        try {
            doc = builder.parse(new InputSource(new StringReader(strOutBuffer)));
        } catch (SAXException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Merges adjacent text nodes so that each value below can be read from a single first
        // child.
        doc.normalize();

        NodeList softwareCapabilityNodes = doc.getElementsByTagName("SoftwareCapability");
        // Both sections must be present before the success flag is set. A reply that lacks either
        // one leaves the flag unset, so refreshAbility asks again on its next call.
        if (softwareCapabilityNodes == null || softwareCapabilityNodes.getLength() <= 0) {
            return false;
        }
        NodeList hardwareCapabilityNodes = doc.getElementsByTagName("HardwareCapability");
        if (hardwareCapabilityNodes == null || hardwareCapabilityNodes.getLength() <= 0) {
            return false;
        }
        // 获取了设备软硬能力
        abilityInfo.setGetSoftHardWareAbilitySuccess(true);

        // 软件能力
        for (int i = 0; i < softwareCapabilityNodes.getLength(); ++i) {
            Element softwareCapabilityNode = (Element) softwareCapabilityNodes.item(i);
            // 最大预览数
            NodeList MaxPreviewNumNoedList = softwareCapabilityNode.getElementsByTagName("MaxPreviewNum");
            if (MaxPreviewNumNoedList != null && MaxPreviewNumNoedList.getLength() > 0) {
                try {
                    // A missing text child or non-numeric text throws; the exception is logged and
                    // the previous value stays.
                    int MaxPreviewNum = Integer.valueOf(MaxPreviewNumNoedList.item(0).getFirstChild().getNodeValue());
                    abilityInfo.setMaxPreviewNum(MaxPreviewNum);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 设备是否支持云台旋转
            NodeList PtzSupportNodeList = softwareCapabilityNode.getElementsByTagName("PtzSupport");
            if (PtzSupportNodeList != null && PtzSupportNodeList.getLength() > 0) {
                try {
                    int PtzSupport = Integer.valueOf(PtzSupportNodeList.item(0).getFirstChild().getNodeValue());
                    abilityInfo.setPtzSupport(PtzSupport);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 设备是否支持定时能力
            NodeList isSupportLoginTimingNodeList = softwareCapabilityNode.getElementsByTagName("isSupportLoginTiming");
            if (isSupportLoginTimingNodeList != null && isSupportLoginTimingNodeList.getLength() > 0) {
                // Timing support is true only for the text "true" in any letter case. An empty
                // element or an absent one sets it to false.
                String isSupportTimingStr = isSupportLoginTimingNodeList.item(0).getFirstChild() != null
                        ? isSupportLoginTimingNodeList.item(0).getFirstChild().getNodeValue() : null;
                boolean isSupportLoginTiming = "true".equalsIgnoreCase(isSupportTimingStr) ? true : false;
                abilityInfo.setIsSupportTiming(isSupportLoginTiming);
            } else {
                abilityInfo.setIsSupportTiming(false);
            }
        }

        // 硬件能力
        for (int i = 0; i < hardwareCapabilityNodes.getLength(); ++i) {
            Element hardwareCapabilityNode = (Element) hardwareCapabilityNodes.item(i);
            // SD卡的数量
            NodeList SDNumNoedList = hardwareCapabilityNode.getElementsByTagName("SDNum");
            if (SDNumNoedList != null && SDNumNoedList.getLength() > 0) {
                try {
                    int SDNum = Integer.valueOf(SDNumNoedList.item(0).getFirstChild().getNodeValue());
                    abilityInfo.setSDNum(SDNum);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 硬盘的数量
            NodeList HardDiskNumNoedList = hardwareCapabilityNode.getElementsByTagName("HardDiskNum");
            if (HardDiskNumNoedList != null && HardDiskNumNoedList.getLength() > 0) {
                try {
                    int HardDiskNum = Integer.valueOf(HardDiskNumNoedList.item(0).getFirstChild().getNodeValue());
                    abilityInfo.setHardDiskNum(HardDiskNum);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // true means both sections were found, even if some values inside them could not be read.
        return true;
    }
}
