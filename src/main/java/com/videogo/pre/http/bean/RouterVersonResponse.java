/*
 * Router response whose result carries device details: an int uptime and nine strings, among them
 * kernel, hardware and software version fields, a product type, systime, sncode and checkcode.
 * Status comes from BaseRouterResponse, and every member here is a plain getter or setter with no
 * checks or conversion.
 */
package com.videogo.pre.http.bean;

public class RouterVersonResponse extends BaseRouterResponse {
    private ResultEntity result;

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public ResultEntity getResult() {
        return result;
    }

    /**
     * Nothing is normalised on the way in: a field the response leaves out stays null for the
     * strings and 0 for uptime, so a caller that formats these values has to handle null itself.
     */
    public static class ResultEntity {

        /**
         * Kept as an int with no unit conversion, so getUptime returns whatever number arrived,
         * unchanged.
         */
        private int uptime;
        private String kernel_ver;
        /**
         * Held as a string and not parsed into a time type, so any formatting is left to the
         * caller.
         */
        private String systime;
        private String product_type;
        private String cfe_ver;
        private String wl_ver;
        private String sw_ver;
        private String hw_ver;
        private String sncode;
        private String checkcode;

        public void setUptime(int uptime) {
            this.uptime = uptime;
        }

        public void setKernel_ver(String kernel_ver) {
            this.kernel_ver = kernel_ver;
        }

        public void setSystime(String systime) {
            this.systime = systime;
        }

        public void setProduct_type(String product_type) {
            this.product_type = product_type;
        }

        public void setCfe_ver(String cfe_ver) {
            this.cfe_ver = cfe_ver;
        }

        public void setWl_ver(String wl_ver) {
            this.wl_ver = wl_ver;
        }

        public void setSw_ver(String sw_ver) {
            this.sw_ver = sw_ver;
        }

        public void setHw_ver(String hw_ver) {
            this.hw_ver = hw_ver;
        }

        public void setSncode(String sncode) {
            this.sncode = sncode;
        }

        public void setCheckcode(String checkcode) {
            this.checkcode = checkcode;
        }

        public int getUptime() {
            return uptime;
        }

        public String getKernel_ver() {
            return kernel_ver;
        }

        public String getSystime() {
            return systime;
        }

        public String getProduct_type() {
            return product_type;
        }

        public String getCfe_ver() {
            return cfe_ver;
        }

        public String getWl_ver() {
            return wl_ver;
        }

        public String getSw_ver() {
            return sw_ver;
        }

        public String getHw_ver() {
            return hw_ver;
        }

        public String getSncode() {
            return sncode;
        }

        public String getCheckcode() {
            return checkcode;
        }
    }
}
