// Stand-in for the card terminal vendor SDK (no registry serves it): the EMV and terminal TLV tags
// the SDK reads or the simulated terminal writes.
package com.obdatra.sdk.android.terminal.miura.tlv;

public enum Description {
    Unknown(0, false),
    Command_Data(0xE0, false),
    Transaction_Approved(0xE1, false),
    Transaction_Declined(0xE2, false),
    Online_Authorisation_Required(0xE4, false),
    Application_Label(0x50, true),
    Authorisation_Response_Code(0x8A, true),
    Terminal_Verification_Results(0x95, false),
    Transaction_Date(0x9A, false),
    Transaction_Status_Information(0x9B, false),
    Transaction_Type(0x9C, false),
    Cardholder_Name(0x5F20, true),
    Transaction_Currency_Code(0x5F2A, false),
    Amount_Authorised_Numeric(0x9F02, false),
    Amount_Other_Numeric(0x9F03, false),
    Application_Identifier_AID_terminal(0x9F06, false),
    Time(0x9F21, false),
    Application_Cryptogram(0x9F26, false),
    Cryptogram_Information_Data(0x9F27, false),
    Application_Transaction_Counter(0x9F36, false),
    Unpredictable_Number(0x9F37, false),
    Masked_Track_2(0xDFAE02, false),
    ICC_Masked_Track_2(0xDFAE22, false);

    public final int tag;
    /** Value is text (EMV format a/an/ans) rather than binary or BCD. */
    public final boolean isText;

    Description(int tag, boolean isText) {
        this.tag = tag;
        this.isText = isText;
    }

    public static Description of(int tag) {
        for (Description d : values()) {
            if (d.tag == tag) return d;
        }
        return Unknown;
    }
}
