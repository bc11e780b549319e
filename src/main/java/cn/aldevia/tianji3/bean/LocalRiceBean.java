/*
 * Models a list response: message, status, ParamBean with the request parameters, an untyped pager
 * list and a list of ResultBean records, each pairing a cup value with a record time. The one Gson
 * annotation maps a JSON key shaped like a request path onto a legal Java field name.
 */
package cn.aldevia.tianji3.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocalRiceBean {

    private String message;
    private ParamBean param;
    private int status;
    /**
     * Declared with an unknown element type, so a caller must cast each element before using it.
     */
    private List<?> pager;
    /**
     * Stays null when the response has no result key, so check it before iterating.
     */
    private List<ResultBean> result;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ParamBean getParam() {
        return param;
    }

    public void setParam(ParamBean param) {
        this.param = param;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<?> getPager() {
        return pager;
    }

    public void setPager(List<?> pager) {
        this.pager = pager;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ParamBean {

        // JSON key is the request path, which is not a valid Java identifier
        @SerializedName("/webapp/Lockerrecordindex/lists")
        private String _$WebappLockerrecordindexLists71;
        private String device_id;
        /**
         * The begin and end times are plain strings; nothing here checks their format or that
         * begin comes before end.
         */
        private String record_time_begin;
        private String record_time_end;

        public String get_$WebappLockerrecordindexLists71() {
            return _$WebappLockerrecordindexLists71;
        }

        public void set_$WebappLockerrecordindexLists71(String _$WebappLockerrecordindexLists71) {
            this._$WebappLockerrecordindexLists71 = _$WebappLockerrecordindexLists71;
        }

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public String getRecord_time_begin() {
            return record_time_begin;
        }

        public void setRecord_time_begin(String record_time_begin) {
            this.record_time_begin = record_time_begin;
        }

        public String getRecord_time_end() {
            return record_time_end;
        }

        public void setRecord_time_end(String record_time_end) {
            this.record_time_end = record_time_end;
        }
    }

    public static class ResultBean {

        private int cup;
        /**
         * Stored as an int, so any incoming value must fit the int range; an unset record_time
         * reads as 0.
         */
        private int record_time;

        public int getCup() {
            return cup;
        }

        public void setCup(int cup) {
            this.cup = cup;
        }

        public int getRecord_time() {
            return record_time;
        }

        public void setRecord_time(int record_time) {
            this.record_time = record_time;
        }
    }
}
