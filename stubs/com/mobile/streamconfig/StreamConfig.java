// Stand-in for the stream configuration library. It reads a channel's resolutions from the
// video ability document, in which <MainChannel> and <SubChannel> each list
// <VideoResolutionEntry><Index>..</Index><Name>..</Name></VideoResolutionEntry> items.
package com.mobile.streamconfig;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StreamConfig {
    private static final Pattern ENTRY = Pattern.compile(
            "<VideoResolutionEntry>\\s*<Index>\\s*(\\d+)\\s*</Index>\\s*<Name>([^<]*)</Name>");

    private final int channel;
    private final IGetVideoAbility abilitySource;
    private String ability;
    private boolean stale = true;

    private StreamConfig(int channel, IGetVideoAbility abilitySource) {
        this.channel = channel;
        this.abilitySource = abilitySource;
    }

    public static StreamConfig createStreamConfigInstance(int channel, IGetVideoAbility abilitySource,
                                                          IGetCompressCfg getCompressCfg, ISetCompressCfg setCompressCfg) {
        return new StreamConfig(channel, abilitySource);
    }

    /** The ability document is fetched again on the next read. */
    public synchronized void setNeedtoUpdateAbility() {
        stale = true;
    }

    private synchronized String ability() {
        if (stale) {
            ability = abilitySource.GetVideoAbilityImpl(channel);
            stale = false;
        }
        return ability == null ? "" : ability;
    }

    /** Resolutions of the main (0) or sub (1) stream. */
    public Resolution[] getSupportedResolutions(int streamType) {
        String tag = streamType == 0 ? "MainChannel" : "SubChannel";
        String document = ability();
        int start = document.indexOf("<" + tag + ">");
        int end = document.indexOf("</" + tag + ">");
        List<Resolution> list = new ArrayList<>();
        if (start >= 0 && end > start) {
            Matcher matcher = ENTRY.matcher(document.substring(start, end));
            while (matcher.find()) {
                list.add(new Resolution(Integer.parseInt(matcher.group(1)), matcher.group(2).trim()));
            }
        }
        return list.toArray(new Resolution[0]);
    }

    public boolean isSupportSubStream() {
        return getSupportedResolutions(1).length > 0;
    }
}
