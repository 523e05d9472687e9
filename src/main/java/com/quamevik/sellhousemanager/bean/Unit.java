/*
 * Describes one building unit by name, id and status, with an ApartmentBean holding counts and
 * percentages of not-open, not-sold and sold apartments plus a list of Floor entries. Every member
 * is a plain getter or setter. The two toString methods nest, so printing a Unit also prints its
 * apartment summary.
 */
package com.quamevik.sellhousemanager.bean;

import java.util.List;

public class Unit {

    private String unitName;
    private int unitId;
    private int status;
    private ApartmentBean apartment;

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ApartmentBean getApartment() {
        return apartment;
    }

    public void setApartment(ApartmentBean apartment) {
        this.apartment = apartment;
    }

    /**
     * Embeds the apartment's own toString, or the text null when no apartment is set.
     */
    @Override
    public String toString() {
        return "Unit{" +
                "unitName='" + unitName + '\'' +
                ", unitId=" + unitId +
                ", status=" + status +
                ", apartment=" + apartment +
                '}';
    }

    /**
     * Summarises the apartments of this unit as three count and percentage pairs, plus its floors.
     */
    public static class ApartmentBean {

        private int notOpenCount;
        /**
         * Percentages are whole ints stored as received; nothing here derives them from the counts
         * or checks that the three add up to 100.
         */
        private int notOpenPercentage;
        private int notSoldCount;
        private int notSoldPercentage;
        private int soldCount;
        private int soldPercentage;

        public int getNotOpenCount() {
            return notOpenCount;
        }

        public void setNotOpenCount(int notOpenCount) {
            this.notOpenCount = notOpenCount;
        }

        public int getNotOpenPercentage() {
            return notOpenPercentage;
        }

        public void setNotOpenPercentage(int notOpenPercentage) {
            this.notOpenPercentage = notOpenPercentage;
        }

        public int getNotSoldCount() {
            return notSoldCount;
        }

        public void setNotSoldCount(int notSoldCount) {
            this.notSoldCount = notSoldCount;
        }

        public int getNotSoldPercentage() {
            return notSoldPercentage;
        }

        public void setNotSoldPercentage(int notSoldPercentage) {
            this.notSoldPercentage = notSoldPercentage;
        }

        public int getSoldCount() {
            return soldCount;
        }

        public void setSoldCount(int soldCount) {
            this.soldCount = soldCount;
        }

        public int getSoldPercentage() {
            return soldPercentage;
        }

        public void setSoldPercentage(int soldPercentage) {
            this.soldPercentage = soldPercentage;
        }

        public List<Floor> getFloors() {
            return floors;
        }

        public void setFloors(List<Floor> floors) {
            this.floors = floors;
        }

        /**
         * Declared after its accessors, which has no effect on how Java resolves the field; it
         * stays null until setFloors is called.
         */
        private List<Floor> floors;

        /**
         * Lists the not-sold and sold figures and the floors, but leaves out the not-open count
         * and percentage, so those two values never appear in this string.
         */
        @Override
        public String toString() {
            return "ApartmentBean{" +
                    "notSoldCount=" + notSoldCount +
                    ", notSoldPercentage=" + notSoldPercentage +
                    ", soldCount=" + soldCount +
                    ", soldPercentage=" + soldPercentage +
                    ", floors=" + floors +
                    '}';
        }
    }
}
