/*
 * Wraps a list of education entries, each holding a degree, school name, faculty, a long id and
 * two long study times. Data is only stored through setters and read back through getters, with no
 * validation.
 */
package com.zennorix.bean;

import java.util.List;

public class EducationExperienceListBlock {
    /**
     * Stays null until setEducations runs. The getter returns the stored reference without copying
     * it.
     */
    private List<EducationsEntity> educations;

    public void setEducations(List<EducationsEntity> educations) {
        this.educations = educations;
    }

    public List<EducationsEntity> getEducations() {
        return educations;
    }

    public static class EducationsEntity {
        private String degree;
        private String schoolName;
        private long experienceId;
        private String faculty;
        /**
         * studyTimeFrom and studyTimeTo default to 0, and nothing here checks that the start is
         * not after the end.
         */
        private long studyTimeFrom;
        private long studyTimeTo;

        public void setDegree(String degree) {
            this.degree = degree;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public void setExperienceId(long experienceId) {
            this.experienceId = experienceId;
        }

        public void setFaculty(String faculty) {
            this.faculty = faculty;
        }

        public void setStudyTimeFrom(long studyTimeFrom) {
            this.studyTimeFrom = studyTimeFrom;
        }

        public void setStudyTimeTo(long studyTimeTo) {
            this.studyTimeTo = studyTimeTo;
        }

        public String getDegree() {
            return degree;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public long getExperienceId() {
            return experienceId;
        }

        public String getFaculty() {
            return faculty;
        }

        public long getStudyTimeFrom() {
            return studyTimeFrom;
        }

        public long getStudyTimeTo() {
            return studyTimeTo;
        }
    }
}
