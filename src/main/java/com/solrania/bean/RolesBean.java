/*
 * Holds a list of roles under Data, each a RoleId with its RoleName.
 */
package com.solrania.bean;

import java.util.List;

public class RolesBean {
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * ShopAssistantMsgBean has the same RoleId and RoleName pair, while ShopAssistantBean has
         * only RoleName.
         */
        private String RoleId;
        private String RoleName;

        public String getRoleId() {
            return RoleId;
        }

        public void setRoleId(String RoleId) {
            this.RoleId = RoleId;
        }

        public String getRoleName() {
            return RoleName;
        }

        public void setRoleName(String RoleName) {
            this.RoleName = RoleName;
        }
    }
}
