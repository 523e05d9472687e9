/*
 * Holds the detail of one housing case as a plain data object. It carries scalar fields such as
 * average price, name, address and dates, string arrays for images and labels, and three nested
 * holder types for surrounding facilities, project figures and dated update entries. Every
 * accessor reads or writes its field directly with no checks or copies. Unset objects and arrays
 * therefore stay null, and unset numbers stay zero.
 */
package com.quamevik.sellhousemanager.bean.rsp;

public class CaseAppDetailVo {


    /**
     * Kept alongside isReferral as a separate int, and neither accessor links or validates the
     * two. Each must be set on its own, and both read as 0 until set.
     */
    private int referralFlag;

    public int getReferralFlag() {
        return referralFlag;
    }

    public void setReferralFlag(int referralFlag) {
        this.referralFlag = referralFlag;
    }

    private int isReferral;

    public int getIsReferral() {
        return isReferral;
    }

    public void setIsReferral(int isReferral) {
        this.isReferral = isReferral;
    }

    /**
     * A whole int, so this field cannot hold a fractional price.
     */
    private int avgPrice;
    private String caseAddress;
    private String caseName;
    /**
     * giveHouseDate and openDate stay raw strings; no parsing or format check happens here, so any
     * caller needing a date must parse it.
     */
    private String giveHouseDate;
    private HouseCaseComplementVo houseCaseComplement;
    private HouseCaseParameterVo houseCaseParameter;
    /**
     * Getters hand back the stored array itself, so changing an element through a getter changes
     * this object; null means nothing was supplied, which differs from an empty array.
     */
    private String[] imageFiles;
    private String[] labels;
    private String openDate;
    private String saleComment;
    private String showroomTel;
    /**
     * aptLayout holds ApartmentLayoutVo elements, while dynamiList holds the nested
     * CaseNewDynamicVo type below; both follow the same by-reference rule as the string arrays.
     */
    private ApartmentLayoutVo[] aptLayout;
    private CaseNewDynamicVo[] dynamiList;

    public int getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(int avgPrice) {
        this.avgPrice = avgPrice;
    }

    public String getCaseAddress() {
        return caseAddress;
    }

    public void setCaseAddress(String caseAddress) {
        this.caseAddress = caseAddress;
    }

    public String getCaseName() {
        return caseName;
    }

    public void setCaseName(String caseName) {
        this.caseName = caseName;
    }

    public String getGiveHouseDate() {
        return giveHouseDate;
    }

    public void setGiveHouseDate(String giveHouseDate) {
        this.giveHouseDate = giveHouseDate;
    }

    public HouseCaseComplementVo getHouseCaseComplement() {
        return houseCaseComplement;
    }

    public void setHouseCaseComplement(HouseCaseComplementVo houseCaseComplement) {
        this.houseCaseComplement = houseCaseComplement;
    }

    public HouseCaseParameterVo getHouseCaseParameter() {
        return houseCaseParameter;
    }

    public void setHouseCaseParameter(HouseCaseParameterVo houseCaseParameter) {
        this.houseCaseParameter = houseCaseParameter;
    }

    public String[] getImageFiles() {
        return imageFiles;
    }

    public void setImageFiles(String[] imageFiles) {
        this.imageFiles = imageFiles;
    }

    public String[] getLabels() {
        return labels;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    public String getOpenDate() {
        return openDate;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public String getSaleComment() {
        return saleComment;
    }

    public void setSaleComment(String saleComment) {
        this.saleComment = saleComment;
    }

    public String getShowroomTel() {
        return showroomTel;
    }

    public void setShowroomTel(String showroomTel) {
        this.showroomTel = showroomTel;
    }

    public ApartmentLayoutVo[] getAptLayout() {
        return aptLayout;
    }

    public void setAptLayout(ApartmentLayoutVo[] aptLayout) {
        this.aptLayout = aptLayout;
    }

    public CaseNewDynamicVo[] getDynamiList() {
        return dynamiList;
    }

    public void setDynamiList(CaseNewDynamicVo[] dynamiList) {
        this.dynamiList = dynamiList;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Declared after its accessors; Java field order does not affect access, so this behaves like
     * the other fields.
     */
    private String shareUrl;

    /**
     * Non-static inner class with package access, so creating one needs an enclosing instance,
     * e.g. detail.new CaseNewDynamicVo(), and only code in this package can name the type.
     */
    class CaseNewDynamicVo {
        private String comment;
        private String dynamicDate;
        private int dynamicId;

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getDynamicDate() {
            return dynamicDate;
        }

        public void setDynamicDate(String dynamicDate) {
            this.dynamicDate = dynamicDate;
        }

        public int getDynamicId() {
            return dynamicId;
        }

        public void setDynamicId(int dynamicId) {
            this.dynamicId = dynamicId;
        }
    }

    /**
     * Public but non-static, so an instance also needs an enclosing CaseAppDetailVo; its five text
     * fields are free-form strings with no structure enforced here.
     */
    public class HouseCaseComplementVo {
        private String funning;
        private String medical;
        private String shopping;
        private String teach;
        private String traffic;

        public String getFunning() {
            return funning;
        }

        public void setFunning(String funning) {
            this.funning = funning;
        }

        public String getMedical() {
            return medical;
        }

        public void setMedical(String medical) {
            this.medical = medical;
        }

        public String getShopping() {
            return shopping;
        }

        public void setShopping(String shopping) {
            this.shopping = shopping;
        }

        public String getTeach() {
            return teach;
        }

        public void setTeach(String teach) {
            this.teach = teach;
        }

        public String getTraffic() {
            return traffic;
        }

        public void setTraffic(String traffic) {
            this.traffic = traffic;
        }

    }

    /**
     * Public non-static holder for project figures: areas are floats and counts are ints, while
     * greenRatio and plotRatio stay strings, so a value such as a percentage is kept exactly as
     * supplied rather than converted.
     */
    public class HouseCaseParameterVo {
        private float buildArea;
        private int carParks;

        public float getBuildArea() {
            return buildArea;
        }

        public void setBuildArea(float buildArea) {
            this.buildArea = buildArea;
        }

        public int getCarParks() {
            return carParks;
        }

        public void setCarParks(int carParks) {
            this.carParks = carParks;
        }

        public float getFloorArea() {
            return floorArea;
        }

        public void setFloorArea(float floorArea) {
            this.floorArea = floorArea;
        }

        public int getPlanApts() {
            return planApts;
        }

        public void setPlanApts(int planApts) {
            this.planApts = planApts;
        }

        public String getGreenRatio() {
            return greenRatio;
        }

        public void setGreenRatio(String greenRatio) {
            this.greenRatio = greenRatio;
        }

        public String getPlotRatio() {
            return plotRatio;
        }

        public void setPlotRatio(String plotRatio) {
            this.plotRatio = plotRatio;
        }

        public String getPropertyCompany() {
            return propertyCompany;
        }

        public void setPropertyCompany(String propertyCompany) {
            this.propertyCompany = propertyCompany;
        }

        /**
         * These five fields sit below their accessors, which has no effect on behaviour; all
         * default to 0, 0.0f or null until set.
         */
        private float floorArea;
        private int planApts;
        private String greenRatio;
        private String plotRatio;
        private String propertyCompany;

    }

}
