/*
 * Groups a user's identity data into three parts: one UserInfoEntity with personal and contact
 * details, a list of EducationsEntity records and a list of WorksEntity records. All three nested
 * types are plain holders with setters and getters, and nothing here checks or converts values.
 * toString prints the whole tree, and each list is rendered by its own toString, which calls each
 * entity's toString. Object fields start as null and numbers start as 0 until set, so callers must
 * handle a null userInfo and null lists.
 */
package com.zennorix.bean;

import java.util.List;

public class GUserIdentityInfo {

    /**
     * Stays null until setUserInfo runs. The getters return the stored references, so changes made
     * to a returned list are seen through this object too.
     */
    private UserInfoEntity userInfo;
    private List<EducationsEntity> educations;
    private List<WorksEntity> works;

    @Override
    public String toString() {
        return "GUserIdentityInfo{" +
                "educations=" + educations +
                ", userInfo=" + userInfo +
                ", works=" + works +
                '}';
    }

    public void setEducations(List<EducationsEntity> educations) {
        this.educations = educations;
    }

    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    public void setWorks(List<WorksEntity> works) {
        this.works = works;
    }

    public List<EducationsEntity> getEducations() {
        return educations;
    }

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public List<WorksEntity> getWorks() {
        return works;
    }

    /**
     * Personal details of one user. userId is a long here, while GUser keeps its user id as a
     * String, so moving a value between them needs String.valueOf or parsing.
     */
    public static class UserInfoEntity {
        /**
         * birthday and registerDate are held as plain strings and never parsed, so their format is
         * whatever the caller set.
         */
        private String birthday;
        private String landline;
        private String sex;
        private String mobilePhone;
        private String nickName;
        /**
         * A long that defaults to 0 when never set, so 0 cannot be told apart from a missing id.
         */
        private long userId;
        private String registerDate;
        private String headPhoto;
        private String province;
        private String district;
        private String profile;
        private String city;
        /**
         * An int that defaults to 0 when never set; toString wraps it in quotes like the string
         * fields.
         */
        private int storeId;

        @Override
        public String toString() {
            return "UserInfoEntity{" +
                    "birthday='" + birthday + '\'' +
                    ", landline='" + landline + '\'' +
                    ", sex='" + sex + '\'' +
                    ", mobilePhone='" + mobilePhone + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", userId=" + userId +
                    ", registerDate='" + registerDate + '\'' +
                    ", headPhoto='" + headPhoto + '\'' +
                    ", province='" + province + '\'' +
                    ", district='" + district + '\'' +
                    ", profile='" + profile + '\'' +
                    ", city='" + city + '\'' +
                    ", storeId='" + storeId + '\'' +
                    '}';
        }

        public int getStoreId() {
            return storeId;
        }

        public void setStoreId(int storeId) {
            this.storeId = storeId;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setLandline(String landline) {
            this.landline = landline;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setRegisterDate(String registerDate) {
            this.registerDate = registerDate;
        }

        public void setHeadPhoto(String headPhoto) {
            this.headPhoto = headPhoto;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setProfile(String profile) {
            this.profile = profile;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getLandline() {
            return landline;
        }

        public String getSex() {
            return sex;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getNickName() {
            return nickName;
        }

        public long getUserId() {
            return userId;
        }

        public String getRegisterDate() {
            return registerDate;
        }

        public String getHeadPhoto() {
            return headPhoto;
        }

        public String getProvince() {
            return province;
        }

        public String getDistrict() {
            return district;
        }

        public String getProfile() {
            return profile;
        }

        public String getCity() {
            return city;
        }
    }

    /**
     * One education record. The study period bounds are long values, while WorksEntity holds its
     * work period as strings, so the two cannot be compared without conversion.
     */
    public static class EducationsEntity {
        private String schoolName;
        private String degree;
        private long experienceId;
        /**
         * studyTimeFrom and studyTimeTo default to 0 when missing, and no check keeps the start at
         * or before the end.
         */
        private long studyTimeFrom;
        private String faculty;
        private long studyTimeTo;

        @Override
        public String toString() {
            return "EducationsEntity{" +
                    "schoolName='" + schoolName + '\'' +
                    ", degree='" + degree + '\'' +
                    ", experienceId=" + experienceId +
                    ", studyTimeFrom=" + studyTimeFrom +
                    ", faculty='" + faculty + '\'' +
                    ", studyTimeTo=" + studyTimeTo +
                    '}';
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public void setDegree(String degree) {
            this.degree = degree;
        }

        public void setExperienceId(long experienceId) {
            this.experienceId = experienceId;
        }

        public void setStudyTimeFrom(long studyTimeFrom) {
            this.studyTimeFrom = studyTimeFrom;
        }

        public void setFaculty(String faculty) {
            this.faculty = faculty;
        }

        public void setStudyTimeTo(long studyTimeTo) {
            this.studyTimeTo = studyTimeTo;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getDegree() {
            return degree;
        }

        public long getExperienceId() {
            return experienceId;
        }

        public long getStudyTimeFrom() {
            return studyTimeFrom;
        }

        public String getFaculty() {
            return faculty;
        }

        public long getStudyTimeTo() {
            return studyTimeTo;
        }
    }

    /**
     * One work record. Every field, workId included, is a String that defaults to null.
     */
    public static class WorksEntity {
        private String position;
        /**
         * workTimeFrom and workTimeTo are stored exactly as given, with no parsing and no check on
         * their order.
         */
        private String workTimeFrom;
        private String depart;
        private String province;
        private String workId;
        private String workTimeTo;
        private String industry;
        private String orgName;
        private String city;

        @Override
        public String toString() {
            return "WorksEntity{" +
                    "position='" + position + '\'' +
                    ", workTimeFrom='" + workTimeFrom + '\'' +
                    ", depart='" + depart + '\'' +
                    ", province='" + province + '\'' +
                    ", workId='" + workId + '\'' +
                    ", workTimeTo='" + workTimeTo + '\'' +
                    ", industry='" + industry + '\'' +
                    ", orgName='" + orgName + '\'' +
                    ", city='" + city + '\'' +
                    '}';
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setWorkTimeFrom(String workTimeFrom) {
            this.workTimeFrom = workTimeFrom;
        }

        public void setDepart(String depart) {
            this.depart = depart;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setWorkId(String workId) {
            this.workId = workId;
        }

        public void setWorkTimeTo(String workTimeTo) {
            this.workTimeTo = workTimeTo;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getPosition() {
            return position;
        }

        public String getWorkTimeFrom() {
            return workTimeFrom;
        }

        public String getDepart() {
            return depart;
        }

        public String getProvince() {
            return province;
        }

        public String getWorkId() {
            return workId;
        }

        public String getWorkTimeTo() {
            return workTimeTo;
        }

        public String getIndustry() {
            return industry;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getCity() {
            return city;
        }
    }
}
