// Stand-in for the card terminal vendor SDK (no registry serves it): what the reader reports when
// the card status changes.
package com.obdatra.sdk.android.terminal.miura.tlv;

public final class CardData {
    public final CardStatus cardStatus;
    public final Track2Data maskedTrack2Data;
    public final Track2Data plainTrack2Data;
    public final String sredData;
    public final String sredKSN;
    public final String plainTrack1Data;
    public final String plainTrack1String;
    public final String plainTrack2String;
    public final String plainTrack3String;
    public final byte[] raw;

    public CardData(CardStatus cardStatus, Track2Data maskedTrack2Data, Track2Data plainTrack2Data, String sredData,
                    String sredKSN, String plainTrack1String, String plainTrack2String, String plainTrack3String, byte[] raw) {
        this.cardStatus = cardStatus;
        this.maskedTrack2Data = maskedTrack2Data;
        this.plainTrack2Data = plainTrack2Data;
        this.sredData = sredData;
        this.sredKSN = sredKSN;
        this.plainTrack1Data = plainTrack1String;
        this.plainTrack1String = plainTrack1String;
        this.plainTrack2String = plainTrack2String;
        this.plainTrack3String = plainTrack3String;
        this.raw = raw;
    }

    @Override
    public String toString() {
        return "CardData(" + cardStatus + ", maskedTrack2Data=" + maskedTrack2Data + ")";
    }

    public static final class CardStatus {
        private final boolean cardPresent;
        private final boolean emvCompatible;
        private final boolean msrDataAvailable;

        public CardStatus(boolean cardPresent, boolean emvCompatible, boolean msrDataAvailable) {
            this.cardPresent = cardPresent;
            this.emvCompatible = emvCompatible;
            this.msrDataAvailable = msrDataAvailable;
        }

        public boolean isCardPresent() {
            return cardPresent;
        }

        public boolean isEMVCompatible() {
            return emvCompatible;
        }

        public boolean isMSRDataAvailable() {
            return msrDataAvailable;
        }

        @Override
        public String toString() {
            return "CardStatus(present=" + cardPresent + ", emv=" + emvCompatible + ", msr=" + msrDataAvailable + ")";
        }
    }
}
