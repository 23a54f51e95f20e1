// Stand-in for the card terminal vendor SDK (no registry serves it): the magnetic stripe service
// code (ISO/IEC 7813), digit by digit.
package com.obdatra.sdk.android.terminal.miura.enums;

public final class ServiceCode {
    public final ServiceCodeFirstDigit firstDigit;
    public final ServiceCodeThirdDigit thirdDigit;

    public ServiceCode(ServiceCodeFirstDigit firstDigit, ServiceCodeThirdDigit thirdDigit) {
        this.firstDigit = firstDigit;
        this.thirdDigit = thirdDigit;
    }

    /** Null when the three characters are not a known service code. */
    public static ServiceCode parse(String code) {
        if (code == null || code.length() != 3) return null;
        ServiceCodeFirstDigit first = ServiceCodeFirstDigit.of(code.charAt(0) - '0');
        ServiceCodeThirdDigit third = ServiceCodeThirdDigit.of(code.charAt(2) - '0');
        return first == null || third == null ? null : new ServiceCode(first, third);
    }

    @Override
    public String toString() {
        return "ServiceCode(" + firstDigit + ", " + thirdDigit + ")";
    }

    public enum ServiceCodeFirstDigit {
        InternationalInterchange(1),
        InternationalInterchange_UseIC(2),
        NationalInterchangeOnly(5),
        NationalInterchangeOnly_UseIC(6),
        NoInterchange(7),
        Test(9);

        public final int value;

        ServiceCodeFirstDigit(int value) {
            this.value = value;
        }

        static ServiceCodeFirstDigit of(int value) {
            for (ServiceCodeFirstDigit d : values()) if (d.value == value) return d;
            return null;
        }
    }

    public enum ServiceCodeThirdDigit {
        NoRestrictions_PINRequired(0),
        NoRestrictions(1),
        GoodsAndServicesOnly_NoCash(2),
        ATMOnly_PINRequired(3),
        CashOnly(4),
        GoodsAndServicesOnly_NoCash_PINRequired(5),
        NoRestrictions_PINOptional(6),
        GoodsAndServicesOnly_NoCash_PINOptional(7);

        public final int value;

        ServiceCodeThirdDigit(int value) {
            this.value = value;
        }

        static ServiceCodeThirdDigit of(int value) {
            for (ServiceCodeThirdDigit d : values()) if (d.value == value) return d;
            return null;
        }
    }
}
