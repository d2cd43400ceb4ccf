/*
 * Holds one education record (degree, school, faculty, study period and an experience id) as a
 * mutable bean whose setters store values unchecked. experienceId is a primitive long, so it reads
 * 0 until set. The two study-time bounds are boxed Longs that stay null until set. toString prints
 * every field.
 */
package com.zennorix.bean;

/**
 * 教育经历
 */
public class AddEducationExperience {
    private String degree;
    private String schoolName;
    private long experienceId;
    private String faculty;
    /**
     * Boxed, so a missing bound is null; unboxing getStudyTimeFrom() or getStudyTimeTo() into a
     * long while it is null throws NullPointerException.
     */
    private Long studyTimeFrom;
    private Long studyTimeTo;

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public long getExperienceId() {
        return experienceId;
    }

    public void setExperienceId(long experienceId) {
        this.experienceId = experienceId;
    }

    public void setFaculty(String faculty) {
        this.faculty = faculty;
    }

    public void setStudyTimeFrom(Long studyTimeFrom) {
        this.studyTimeFrom = studyTimeFrom;
    }

    public void setStudyTimeTo(Long studyTimeTo) {
        this.studyTimeTo = studyTimeTo;
    }

    public String getDegree() {
        return degree;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getFaculty() {
        return faculty;
    }

    public Long getStudyTimeFrom() {
        return studyTimeFrom;
    }

    public Long getStudyTimeTo() {
        return studyTimeTo;
    }

    @Override
    public String toString() {
        return "AddEducationExperience{" +
                "degree='" + degree + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", experienceId=" + experienceId +
                ", faculty='" + faculty + '\'' +
                ", studyTimeFrom=" + studyTimeFrom +
                ", studyTimeTo=" + studyTimeTo +
                '}';
    }
}
