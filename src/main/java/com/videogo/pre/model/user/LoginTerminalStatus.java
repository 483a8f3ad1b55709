/*
 * Empty class marked @Parcel, so Parceler can handle it though it has no fields.
 */
package com.videogo.pre.model.user;

import org.parceler.Parcel;

@Parcel
public class LoginTerminalStatus {

}
