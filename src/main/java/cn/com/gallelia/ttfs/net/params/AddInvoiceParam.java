package cn.com.gallelia.ttfs.net.params;

import java.util.List;

/**
 * 申请开票: an invoice for the member's trips (bizObjType 1) or packages (2), whose numbers
 * bizObjId lists; invoiceType 1 a paper invoice sent to address, 3 an electronic one sent to
 * emailAddress.
 */
public class AddInvoiceParam extends BaseParam {
    private int bizObjType;
    private List<String> bizObjId;
    private int invoiceType;
    private double invoiceAmount;
    private String invoiceTitle;
    private String name;
    private String phone;
    private String address;
    private String emailAddress;
    /** The server path of the uploaded taxpayer notice photo, if any. */
    private String taxpayerNoticePic;

    @Override
    public String getPath() {
        return "/invoice/addInvoice.do";
    }

    public void setBizObjType(int bizObjType) {
        this.bizObjType = bizObjType;
    }

    public void setBizObjId(List<String> bizObjId) {
        this.bizObjId = bizObjId;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setInvoiceAmount(double invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setTaxpayerNoticePic(String taxpayerNoticePic) {
        this.taxpayerNoticePic = taxpayerNoticePic;
    }
}
