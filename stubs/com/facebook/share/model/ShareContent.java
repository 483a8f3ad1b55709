// Stand-in for the social network SDK's base of shared content.
package com.facebook.share.model;

public abstract class ShareContent {
}
