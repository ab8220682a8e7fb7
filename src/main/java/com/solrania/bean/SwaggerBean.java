/*
 * Holds one Data object carrying a single Version string, which is null until set, through plain
 * getters and setters.
 */
package com.solrania.bean;

public class SwaggerBean {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private String Version;

        public String getVersion() {
            return Version;
        }

        public void setVersion(String Version) {
            this.Version = Version;
        }
    }
}
