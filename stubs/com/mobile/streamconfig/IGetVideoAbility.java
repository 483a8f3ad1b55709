// Stand-in for the stream configuration library's source of a channel's video ability document.
package com.mobile.streamconfig;

public interface IGetVideoAbility {
    String GetVideoAbilityImpl(int channel);
}
