/*
 * Holds a person's name and phone together with a list of introduced-customer entries, each giving
 * a case id, case name and staff referral number, all readable through getters only. The entry
 * class is inner and non-static, so each entry instance belongs to an enclosing list object.
 */
package com.quamevik.sellhousemanager.bean;

import java.util.List;

public class UrmCustomerIntroListVo {
    private List<IntroduceCustomerInfoVo> list;
    private String name;
    private String phone;

    public List<IntroduceCustomerInfoVo> getList() {
        return list;
    }
    public String getName() {
        return name;
    }
    public String getPhone() {
        return phone;
    }

    //待确客客户信息
    public class IntroduceCustomerInfoVo {
        private Integer caseId;		//	案场Id
        private String caseName;	//	案场Name
        private String workNo;		//	员工推荐编号

        public Integer getCaseId() {
            return caseId;
        }

        public String getCaseName() {
            return caseName;
        }

        public String getWorkNo() {
            return workNo;
        }
    }
}
