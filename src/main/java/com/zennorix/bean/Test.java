/*
 * Plain holder of five string values (addStatus, headPhoto, moduleId, moduleName, moduleNumber),
 * each with its own setter and getter and no checks or derived logic.
 */
package com.zennorix.bean;

public class Test {
    /**
     * All fields start as null and stay null until their setter runs, and nothing validates or
     * converts the strings.
     */
    private String addStatus;
    private String headPhoto;
    private String moduleId;
    private String moduleName;
    private String moduleNumber;

    public void setAddStatus(String addStatus) {
         this.addStatus = addStatus;
     }
     public void setModuleId(String moduleId) {
         this.moduleId = moduleId;
     }
     public void setModuleName(String moduleName) {
         this.moduleName = moduleName;
     }
     public void setHeadPhoto(String headPhoto) {
         this.headPhoto = headPhoto;
     }
     public void setModuleNumber(String moduleNumber) {
         this.moduleNumber = moduleNumber;
     }
     public String getAddStatus() {
         return addStatus;
     }

    public String getModuleId() {
         return moduleId;
     }

    public String getModuleName() {
         return moduleName;
     }

    public String getHeadPhoto() {
         return headPhoto;
     }

    public String getModuleNumber() {
         return moduleNumber;
     }

}
