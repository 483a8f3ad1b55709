// Stand-in for the device access SDK's detailed error structure.
package com.hik.CASClient;

public class LastDetailError {
    public int error_id;
    public int ssl_error;
    public int sys_error;
}
