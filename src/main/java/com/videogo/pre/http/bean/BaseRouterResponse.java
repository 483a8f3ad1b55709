/*
 * Base for router responses that holds only the status block, whose ret_code and err_reason carry
 * the result code and error text; subclasses add their own result object.
 */
package com.videogo.pre.http.bean;

public class BaseRouterResponse  {
    /**
     * result : {}
     * status : {"ret_code":0,"err_reason":""}
     */

    private StatusEntity status;

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public StatusEntity getStatus() {
        return status;
    }

    /**
     * Field names match the sample keys ret_code and err_reason shown above; an unset ret_code
     * reads 0 and an unset err_reason reads null.
     */
    public static class StatusEntity {
        /**
         * ret_code : 0
         * err_reason :
         */

        private int ret_code;
        private String err_reason;

        public void setRet_code(int ret_code) {
            this.ret_code = ret_code;
        }

        public void setErr_reason(String err_reason) {
            this.err_reason = err_reason;
        }

        public int getRet_code() {
            return ret_code;
        }

        public String getErr_reason() {
            return err_reason;
        }
    }
}
