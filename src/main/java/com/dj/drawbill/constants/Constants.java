/*
 * Gathers the shared keys, type codes and numeric selectors used across the bill-drawing code.
 * Every field is public static but not final, so any code can reassign a value at runtime and none
 * of them can serve as a switch case label.
 */
package com.dj.drawbill.constants;

public class Constants {


    public static  String DATA_INFO = "data_info";
    public static  String DATA_TYPE = "data_type";
    public static  String DATA_RESERVATIONID = "data_reservationid";
    public static  String DATA_TITLE_NAME = "data_title_name";
    public static  String DATA_SELECTED_SECTION = "data_selected_section";
    public static String DATA_IS_EDIT = "data_isedit";
    public static String DATA_PRESCNO = "data_prescNo";
    //病理标本
    public static String PathologicalSpecimen = "PathologicalSpecimen";
    /**
     * 剂量单位
     */
    public static String ORDERTYPE_DRUGUNIT = "drugUnit";
    /**
     * 发药部门
     */
    public static String ORDERTYPE_PROJECT_RUN_DEPT = "";
    /**
     * 标本
     */
    public static String ORDERTYPE_PROJECT_SAMPLE = "";
    /**
     * 检验大小类
     */
    public static String ORDERTYPE_PROJECT_SIZE = "";

    /**
     * Holds the same value as ORDERTYPE_BODYPART, so a comparison against order type strings
     * cannot tell these two apart.
     */
    public static String ORDERTYPE_PROJECT_SECTION = "bodyPart";
    public static String ORDERTYPE_BODYPART = "bodyPart";
    /**
     * 检属大小类选择 项目的条件
     */
    public static int  SELECT_PROJECT_FROM_RUN_DEPT = 5;//由发药部门
    /**
     * These five selectors take the distinct values 1 through 5, one for each way of choosing a
     * project.
     */
    public static int  SELECT_PROJECT_FROM_SAMPLE= 4;//由药品标本版
    public static int  SELECT_PROJECT_FROM_SECTION = 3;//由部位familySec
    public static int  SELECT_PROJECT_FROM_SIZE = 2;//由项目分类大小
    public static int  SELECT_PROJECT_FROM_CATALOG = 1;//由检属目录
    /**
     * 模版来源 个人 医院 科室
     */
    public static int TEMPLATE_TYPE_PERSONAL = 1;
    /**
     * Never assigned, so it is 0, as is TEMPLATE_TYPE_DEFAULT; the template constants also reuse 1
     * and 2 across groups (PERSONAL and DIAGNOSE_RESULT are both 1), so a value only means
     * something within its own group.
     */
    public static int TEMPLATE_TYPE_TARGET;
    public static int TEMPLATE_TYPE_DIAGNOSE_RESULT = 1;
    public static int TEMPLATE_TYPE_ILLNESS_HISTORY_TEMPLATE = 2;
    public static int TEMPLATE_TYPE_DEFAULT;
    public static int TEMPLATE_TYPE_COLLECTED = 2;



    /**
     * 复查 常规
     */
    public static int CHECKTYPE_DEFAULT = 1;
    public static int CHECKTYPE_RUNWAY = 2;//跑道

    /**
     * 中药 剂量来源于
     */
    public static int MEDICINE_TYPE_WESTERN = 1;
    /**
     * The MEDICINE_PROJECT_FROM values 1 to 5 overlap the SELECT_PROJECT_FROM values, so a number
     * alone does not say which of the two sets it came from.
     */
    public static int MEDICINE_TYPE_CHINESE = 2;
    public static int MEDICINE_PROJECT_FROM_CATALOG = 1;//目录
    public static int MEDICINE_PROJECT_FROM_SIZE = 2;//剂量单位
    public static int MEDICINE_PROJECT_FROM_FREQUENCY  =  3;//用药频度
    public static int MEDICINE_PROJECT_FROM_GIVE_STYLE  =  4;//用法
    public static int MEDICINE_PROJECT_FROM_REMARK  =  5;//药品备注





    /**
     * -1 stands for every bill type, and the concrete types run from 0 for radiology up to 8, each
     * value distinct.
     */
    public static int APPLY_BILL_TYPE_ALL = -1;//全部
    public static int APPLY_BILL_TYPE_SUPERSOUND = 1;//超声
    public static int APPLY_BILL_TYPE_PATHOLOGY = 2;//病理
    public static int APPLY_BILL_TYPE_TEST = 3;//检验
    public static int APPLY_BILL_TYPE_RADIATE = 0;//放射
    public static int APPLY_BILL_TYPE_WESTERN_MEDICINE = 4;//西药
    public static int APPLY_BILL_TYPE_CHINESE_MEDICINE = 5;//中药
    public static int APPLY_BILL_TYPE_ECG = 6;//心电
    public static int APPLY_BILL_TYPE_TREATMENT = 7;//治疗
    public static int APPLY_BILL_TYPE_OTHER = 8;//其他


    /**
     * Name codes for the bill UIs; ECG and treatment bills both map to OTHER.
     */
    public static String UI_NAME_US = "US";//超声
    public static String UI_NAME_RIS = "RIS";//放射
    public static String UI_NAME_COMMON = "COMMON";//通用
    public static String UI_NAME_LIS = "LIS";//检验

    public static String UI_NAME_CY = "HERB";//中药
    public static String UI_NAME_XY = "DRUG";//西药

    public static String UI_NAME_OTHER = "OTHER";//其他  心电、治疗


    public static String DATACODE_CZ = "cz";
    public static String DATACODE_CY = "cy";
    public static String DATACODE_JC = "jc";
    public static String DATACODE_JY = "jy";
    public static String DATACODE_SS = "ss";
    public static String DATACODE_XY = "xy";
    public static String DATACODE_ZT = "zt";
    /**
     * 查询类型  （示例：cy(中药);jc(检查);   jy(检验);    ss(手术,材料费);xy(西药)；zt(诊疗工本费)）。
     */
    public static String ORDERTYPE_ALL = "all";
    /**
     * Copies the value of DATACODE_CY once, during class initialization; reassigning DATACODE_CY
     * later does not change this field, and the same holds for ORDERTYPE_WESTERN_DRUG.
     */
    public static String ORDERTYPE_CHINESE_DRUG = DATACODE_CY;
    public static String ORDERTYPE_WESTERN_DRUG = DATACODE_XY;
    //备注种类
    public static String ORDERTYPE_DRUG_REMARK = "drugRemark";          //西药
    public static String ORDERTYPE_CHINESE_DRUG_REMARK = "TcmRemark";   //中药
    public static String ORDERTYPE_ORDER_REMARK = "orderRemark";        //非药品
    /**
     * 中草药的用法：用药频度、途径
     */
    public static String ORDERTYPE_FREQUENCY = "frequency";
    public static String ORDERTYPE_ROUTE = "route";
    /**
     * 项目
     */
    public static String ORDERTYPE_PROJECT = DATACODE_JY;

    /**
     * 中草药煎法
     */
    public static String TransTool = "TransTool";
}
