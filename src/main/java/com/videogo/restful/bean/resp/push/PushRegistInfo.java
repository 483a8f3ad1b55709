/*
 * An empty response bean that declares no fields, accessors or behavior.
 */
package com.videogo.restful.bean.resp.push;

public class PushRegistInfo {
}
