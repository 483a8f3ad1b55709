/*
 * Router response whose result carries one boolean, oblatix_connection_status, next to the
 * inherited status block; every member is a plain accessor.
 */
package com.videogo.pre.http.bean;

public class RouterResponse extends BaseRouterResponse{
    private ResultEntity result;

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public ResultEntity getResult() {
        return result;
    }

    /**
     * If no result was set, getResult returns null; a result without the flag reads false, the
     * boolean default.
     */
    public static class ResultEntity {
        /**
         * oblatix_connection_status : false
         */

        private boolean oblatix_connection_status;

        public void setOblatix_connection_status(boolean oblatix_connection_status) {
            this.oblatix_connection_status = oblatix_connection_status;
        }

        public boolean getOblatix_connection_status() {
            return oblatix_connection_status;
        }
    }

    /**
     * A separate type from BaseRouterResponse.StatusEntity with the same fields; the inherited
     * getStatus and setStatus take the base class's type, not this one.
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
