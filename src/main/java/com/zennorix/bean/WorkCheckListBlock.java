/*
 * Data holder for a list of work-history entries, each one a position at an organization with its
 * department, industry, location (province, city, district), an id and a from/to time pair.
 * Setters store values exactly as given and getters return them unchanged, so no rule links one
 * field to another.
 */
package com.zennorix.bean;

import java.util.List;

public class WorkCheckListBlock {
    /**
     * Null until setWorks is called; the list reference passed in is kept and handed back by
     * getWorks, so a change made through either side is seen by the other.
     */
    private List<WorksEntity> works;

    public void setWorks(List<WorksEntity> works) {
        this.works = works;
    }

    public List<WorksEntity> getWorks() {
        return works;
    }

    /**
     * Static, so entries can be created and filled without an enclosing WorkCheckListBlock.
     */
    public static class WorksEntity {
        private String position;
        /**
         * Start and end times are plain longs that stay 0 when never set; nothing checks that
         * workTimeFrom comes before workTimeTo.
         */
        private long workTimeFrom;
        private String department;
        private String province;
        private long workId;
        private long workTimeTo;
        private String orgName;
        private String industry;
        private String district;
        private String city;

        public void setPosition(String position) {
            this.position = position;
        }

        public void setWorkTimeFrom(long workTimeFrom) {
            this.workTimeFrom = workTimeFrom;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setWorkId(long workId) {
            this.workId = workId;
        }

        public void setWorkTimeTo(long workTimeTo) {
            this.workTimeTo = workTimeTo;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getPosition() {
            return position;
        }

        public long getWorkTimeFrom() {
            return workTimeFrom;
        }

        public String getDepartment() {
            return department;
        }

        public String getProvince() {
            return province;
        }

        public long getWorkId() {
            return workId;
        }

        public long getWorkTimeTo() {
            return workTimeTo;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getIndustry() {
            return industry;
        }

        public String getDistrict() {
            return district;
        }

        public String getCity() {
            return city;
        }
    }
}
