/*
 * Holds the server's endpoint URLs as public string fields of an instance. Each URL is the base
 * URL with a fixed path appended directly, so making an APIDOCS is enough to get every address.
 */
package com.gartaro.tools;

/**
 * The school server's endpoints. All are built from one base URL, read from the system property
 * "gartaro.server" each time an APIDOCS is made; by default it is the stand-in server (stubs/server) on this machine.
 */
public class APIDOCS {

    public String BASE_URL = System.getProperty("gartaro.server", "http://localhost:8080/api/");

    /**
     * Instance fields are initialised in the order they are written, so BASE_URL is already set
     * when the lines below read it. Because every field is public and non-final, assigning
     * BASE_URL after construction leaves these URLs unchanged.
     */
    public String LOGIN = BASE_URL + "login";
    public String REGISTERTOKEN = BASE_URL + "register-token";
    public String LOGOUT = BASE_URL + "logout";
    public String STAFFDASHBOARDMENU = BASE_URL + "staff/dashboard-menu";
    public String ATTENDANCE = BASE_URL + "student/attendance";
    public String EXAMS = BASE_URL + "student/exams";
    public String HOMEWORK = BASE_URL + "student/homework";
    public String TRANSPORT = BASE_URL + "student/transport";
    public String SIBLINGS = BASE_URL + "student/siblings";
    public String INVOICE = BASE_URL + "student/invoice";
    public String STUDENTCONVERSATION = BASE_URL + "student/conversation";
    public String STUDENTSENDMESSAGE = BASE_URL + "student/send-message";
    public String TUTORIALS = BASE_URL + "tutorials";
    public String CALENDAR = BASE_URL + "calendar";
    public String NOTICEBOARD = BASE_URL + "notice-board";
    public String GALLERY = BASE_URL + "gallery";
    public String EDOCUMENTS = BASE_URL + "edocuments";
    public String STAFFATTENDANCE = BASE_URL + "staff/attendance";
    public String STAFFINCOME = BASE_URL + "staff/income";
    /**
     * This URL and STAFFCONVERSATION end in a slash, so any text appended to them becomes a path
     * segment of its own.
     */
    public String STAFFINCOMECATEGORY = BASE_URL + "staff/income-category/";
    public String STAFFSENDSMS = BASE_URL + "staff/send-sms";
    public String STAFFCONVERSATIONS = BASE_URL + "staff/conversations";
    public String STAFFCONVERSATION = BASE_URL + "staff/conversation/";
    public String STAFFSTUDENTS = BASE_URL + "staff/students";
    public String STAFFSENDMESSAGE = BASE_URL + "staff/send-message";
}
