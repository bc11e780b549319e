package cn.aldevia.tianji3.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The member's shipping addresses.
 */
public class AddressBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<AddrListBean> addrList;

        public List<AddrListBean> getAddrList() {
            return addrList;
        }

        /**
         * Serializable, because the chosen address goes back to the order screen as an intent
         * extra.
         */
        public static class AddrListBean implements Serializable {

            private String ship_id;
            private String ship_name;
            private String ship_mobile;
            /**
             * Region as "mainland:province/city/district:code", as the address editor builds it.
             */
            private String ship_area;
            private String ship_addr;
            private String ship_zip;
            /**
             * "true" for the default address, else "false".
             */
            private String is_default;

            public String getShip_id() {
                return ship_id;
            }

            public String getShip_name() {
                return ship_name;
            }

            public String getShip_mobile() {
                return ship_mobile;
            }

            public String getShip_area() {
                return ship_area;
            }

            public String getShip_addr() {
                return ship_addr;
            }

            public String getShip_zip() {
                return ship_zip;
            }

            public String getIs_default() {
                return is_default;
            }

            public void setIs_default(String is_default) {
                this.is_default = is_default;
            }

            /**
             * The region names of ship_area run together for display: "mainland:广东/深圳市/南山区:3"
             * gives "广东深圳市南山区". An area without the ':' parts is shown as it is.
             */
            public String getAddressAreaString() {
                if (ship_area == null) {
                    return "";
                }
                String[] parts = ship_area.split(":");
                String names = parts.length > 1 ? parts[1] : ship_area;
                return names.replace("/", "");
            }
        }
    }
}
