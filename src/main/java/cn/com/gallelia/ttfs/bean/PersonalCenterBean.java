package cn.com.gallelia.ttfs.bean;

/**
 * The member as the server describes them: the login answer and the personal centre's answer.
 * LoginActivity stores it under "member" and MyApplication.getMember() reads it back.
 */
public class PersonalCenterBean {
    private String memberNo;
    private String memberName;
    private String memberNick;
    private String memberPhotoUrl;
    private String mobilePhone;
    /** Account balance in yuan. */
    private double memberBalance;
    private int memberPoint;
    private String levelName;
    /** Identity check: 1 passed; anything else not (yet). */
    private int censorStatus;

    public String getMemberNo() {
        return memberNo;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberNick() {
        return memberNick;
    }

    public String getMemberPhotoUrl() {
        return memberPhotoUrl;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public double getMemberBalance() {
        return memberBalance;
    }

    public int getMemberPoint() {
        return memberPoint;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getCensorStatus() {
        return censorStatus;
    }
}
