// Stand-in for the card terminal vendor SDK (no registry serves it). It plays the terminal itself:
// it keeps the terminal's state (files, P2PE keys, clock, battery, software) and answers each
// command as a terminal with a working test card would. The simulated cardholder inserts the card
// when asked, swipes a loyalty card when only the stripe is read, enters the PIN and adds no tip.
package com.obdatra.sdk.android.terminal.miura;

import com.obdatra.sdk.android.terminal.miura.api.objects.BatteryData;
import com.obdatra.sdk.android.terminal.miura.api.objects.P2PEStatus;
import com.obdatra.sdk.android.terminal.miura.api.objects.SoftwareInfo;
import com.obdatra.sdk.android.terminal.miura.enums.BacklightSettings;
import com.obdatra.sdk.android.terminal.miura.enums.InterfaceType;
import com.obdatra.sdk.android.terminal.miura.enums.OnlinePINError;
import com.obdatra.sdk.android.terminal.miura.enums.RKIError;
import com.obdatra.sdk.android.terminal.miura.enums.ResetDeviceType;
import com.obdatra.sdk.android.terminal.miura.enums.SelectFileMode;
import com.obdatra.sdk.android.terminal.miura.enums.StatusSettings;
import com.obdatra.sdk.android.terminal.miura.enums.TransactionResponse;
import com.obdatra.sdk.android.terminal.miura.enums.TransactionType;
import com.obdatra.sdk.android.terminal.miura.events.MpiEvents;
import com.obdatra.sdk.android.terminal.miura.tlv.BinaryUtil;
import com.obdatra.sdk.android.terminal.miura.tlv.CardData;
import com.obdatra.sdk.android.terminal.miura.tlv.Description;
import com.obdatra.sdk.android.terminal.miura.tlv.HexUtil;
import com.obdatra.sdk.android.terminal.miura.tlv.TLVObject;
import com.obdatra.sdk.android.terminal.miura.tlv.Track2Data;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

public class MpiClient {
    // The terminal's test card (a public EMV test PAN).
    private static final String PAN = "4761739001010119";
    // The cardholder's loyalty card: not a payment card (MII 9), so SRED leaves its stripe in plain.
    private static final String LOYALTY_PAN = "9826040000112358";
    private static final String EXPIRY = "2512";
    private static final String CHIP_SERVICE_CODE = "201";
    private static final String STRIPE_SERVICE_CODE = "101";
    private static final byte[] AID = HexUtil.hexStringToBytes("A0000000031010");
    private static final String LABEL = "VISA CREDIT";
    private static final String CARDHOLDER = "CARDHOLDER/TEST";
    private static final int KEY_CANCEL = 27;

    public final MpiEvents mpiEvents;
    public final String deviceAddress;
    private final Runnable onReboot;
    private final String serialNumber;
    private final Map<String, ByteArrayOutputStream> files = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private String selectedFile;
    private boolean p2peInitialised;
    private boolean keysReceived;
    private boolean pinReady;
    private boolean sredReady;
    private long clockOffsetMillis;
    private int batteryLevel = 100;
    private int transactionCounter;
    private int pinCounter;
    private List<TLVObject> pendingTransaction;
    private String display = "";

    public MpiClient(String deviceAddress, MpiEvents mpiEvents, Runnable onReboot) {
        this.deviceAddress = deviceAddress;
        this.mpiEvents = mpiEvents;
        this.onReboot = onReboot;
        this.serialNumber = deviceAddress.replace(":", "").toUpperCase(Locale.ROOT);
        writeFile("prod-sign.crt", certificate("PROD-SIGN"));
    }

    // --- display and keyboard ---

    public synchronized boolean displayText(InterfaceType type, String text, boolean clearDisplayFirst,
                                            boolean showProgressSymbol, boolean scrollToEnd) {
        display = clearDisplayFirst ? text : display + text;
        return true;
    }

    public synchronized boolean displayImage(InterfaceType type, String imageName) {
        display = "[" + imageName + "]";
        return true;
    }

    /** With the keyboard on, the cardholder presses Cancel: no tip. */
    public boolean keyboardStatus(InterfaceType type, StatusSettings status, BacklightSettings backLight) {
        if (status == StatusSettings.Enable) later(() -> mpiEvents.KeyPressed.deliver(KEY_CANCEL));
        return true;
    }

    /** The cardholder cancels numeric entry (no tip). */
    public Result<String, GetNumericDataError> getNumericData(InterfaceType type, boolean forceOnline, boolean debugLogs,
                                                              int formatType, int maxInputLength, int timeout, int prompt,
                                                              int totalDigitsLength, Integer lineOne, Integer lineTwo,
                                                              Integer lineThreeCurrencyNumeric, Integer lineFourArrowPosition,
                                                              Integer lineFivePrompt) {
        return new Result.Error<>(GetNumericDataError.UserCancelled);
    }

    // --- card reader ---

    /**
     * Reports the card: inserted (chip) when unsolicited events are asked for, swiped when only the
     * tracks are; turning everything off reports nothing.
     */
    public boolean cardStatus(InterfaceType type, boolean enableUnsolicited, boolean enableAtr,
                              boolean enableTrack1, boolean enableTrack2, boolean enableTrack3) {
        if (enableUnsolicited) {
            later(() -> mpiEvents.CardStatusChanged.deliver(
                    new CardData(new CardData.CardStatus(true, true, false), null, null, null, null, null, null, null, null)));
        } else if (enableTrack2) {
            later(() -> mpiEvents.CardStatusChanged.deliver(swipedCard(LOYALTY_PAN)));
        }
        return true;
    }

    /** SRED encrypts the stripe of payment cards (major industry identifier 3 to 6) only. */
    private synchronized CardData swipedCard(String pan) {
        String masked = ";" + masked(pan) + "=" + EXPIRY + STRIPE_SERVICE_CODE + "?";
        String plain = ";" + pan + "=" + EXPIRY + STRIPE_SERVICE_CODE + "00000000?";
        Track2Data maskedTrack = new Track2Data(masked.getBytes(StandardCharsets.US_ASCII));
        String sredData = null;
        String sredKsn = null;
        Track2Data plainTrack = null;
        if (sredReady && pan.charAt(0) >= '3' && pan.charAt(0) <= '6') {
            byte[] ksn = nextKsn();
            sredKsn = HexUtil.bytesToHexStrings(ksn);
            sredData = HexUtil.bytesToHexStrings(digest(ksn, plain.getBytes(StandardCharsets.US_ASCII)));
        } else {
            plainTrack = new Track2Data(plain.getBytes(StandardCharsets.US_ASCII));
        }
        return new CardData(new CardData.CardStatus(false, false, true), maskedTrack, plainTrack, sredData, sredKsn,
                null, plainTrack == null ? null : plain, null, masked.getBytes(StandardCharsets.US_ASCII));
    }

    public boolean abortTransaction(InterfaceType type) {
        synchronized (this) {
            pendingTransaction = null;
        }
        return true;
    }

    public Result<byte[], TransactionResponse> startTransaction(InterfaceType type, TransactionType transactionType,
                                                                int amount, int tips, int cashback, int currency,
                                                                String offlineFloorLimitHex, boolean offline, boolean debugLogs) {
        long total = (long) amount + tips + cashback;
        if (total <= 0) return new Result.Error<>(TransactionResponse.INVALID_DATA);
        long floorLimit = offlineFloorLimitHex == null || offlineFloorLimitHex.isEmpty() ? 0 : Long.parseLong(offlineFloorLimitHex, 16);
        boolean approveOffline = offline && total <= floorLimit;
        return new Result.Success<>(beginTransaction(transactionType, total, cashback, currency, approveOffline));
    }

    public Result<byte[], TransactionResponse> startContactlessTransaction(InterfaceType type, TransactionType transactionType,
                                                                           int amount, int tips, int cashback, int currency,
                                                                           Boolean disableFallback, boolean debugLogs) {
        long total = (long) amount + tips + cashback;
        if (total <= 0) return new Result.Error<>(TransactionResponse.INVALID_DATA);
        return new Result.Success<>(beginTransaction(transactionType, total, cashback, currency, false));
    }

    /** Second card decision after the host answer (tag 8A): approved for 00, Y1, Y3 or Z3. */
    public synchronized Result<byte[], TransactionResponse> continueTransaction(InterfaceType type, TLVObject commandData) {
        if (pendingTransaction == null) return new Result.Error<>(TransactionResponse.INVALID_DATA);
        TLVObject arcTag = CommandUtil.firstMatch(java.util.Collections.singletonList(commandData), Description.Authorisation_Response_Code);
        String arc = arcTag == null ? "" : arcTag.getData();
        boolean approved = Arrays.asList("00", "Y1", "Y3", "Z3").contains(arc);
        List<TLVObject> items = new ArrayList<>(pendingTransaction);
        items.add(TLVObject.text(Description.Authorisation_Response_Code, arc.isEmpty() ? "Z3" : arc));
        pendingTransaction = null;
        return new Result.Success<>(template(approved ? Description.Transaction_Approved : Description.Transaction_Declined,
                items, approved ? 0x40 : 0x00));
    }

    private synchronized byte[] beginTransaction(TransactionType transactionType, long total, long cashback, int currency,
                                                 boolean approveOffline) {
        transactionCounter++;
        Date now = getSystemClock();
        List<TLVObject> items = new ArrayList<>();
        items.add(new TLVObject(Description.Amount_Authorised_Numeric, BinaryUtil.toBcd(total, 6)));
        items.add(new TLVObject(Description.Amount_Other_Numeric, BinaryUtil.toBcd(cashback, 6)));
        items.add(new TLVObject(Description.Transaction_Currency_Code, BinaryUtil.toBcd(currency, 2)));
        items.add(new TLVObject(Description.Transaction_Type, new byte[]{transactionType.value}));
        items.add(new TLVObject(Description.Transaction_Date, HexUtil.hexStringToBytes(new SimpleDateFormat("yyMMdd", Locale.ROOT).format(now))));
        items.add(new TLVObject(Description.Time, HexUtil.hexStringToBytes(new SimpleDateFormat("HHmmss", Locale.ROOT).format(now))));
        items.add(new TLVObject(Description.Application_Identifier_AID_terminal, AID));
        items.add(TLVObject.text(Description.Application_Label, LABEL));
        items.add(TLVObject.text(Description.Cardholder_Name, CARDHOLDER));
        items.add(new TLVObject(Description.ICC_Masked_Track_2, HexUtil.hexStringToBytes(maskedPan().replace('*', 'F') + "D" + EXPIRY + CHIP_SERVICE_CODE + "F")));
        items.add(new TLVObject(Description.Terminal_Verification_Results, new byte[5]));
        items.add(new TLVObject(Description.Transaction_Status_Information, new byte[]{(byte) 0xE8, 0x00}));
        items.add(new TLVObject(Description.Application_Transaction_Counter, new byte[]{(byte) (transactionCounter >> 8), (byte) transactionCounter}));
        byte[] unpredictable = new byte[4];
        random.nextBytes(unpredictable);
        items.add(new TLVObject(Description.Unpredictable_Number, unpredictable));
        pendingTransaction = items;
        if (approveOffline) {
            pendingTransaction = null;
            items.add(TLVObject.text(Description.Authorisation_Response_Code, "Y1"));
            return template(Description.Transaction_Approved, items, 0x40);
        }
        return template(Description.Online_Authorisation_Required, items, 0x80);
    }

    /** The card's answer: the data plus a cryptogram over it and its type (ARQC 80, TC 40, AAC 00). */
    private byte[] template(Description kind, List<TLVObject> items, int cryptogramType) {
        List<TLVObject> all = new ArrayList<>(items);
        all.add(new TLVObject(Description.Cryptogram_Information_Data, new byte[]{(byte) cryptogramType}));
        byte[] data = com.obdatra.sdk.android.terminal.miura.tlv.TLVParser.encode(all);
        all.add(new TLVObject(Description.Application_Cryptogram, Arrays.copyOf(digest(serialNumber.getBytes(StandardCharsets.US_ASCII), data), 8)));
        return com.obdatra.sdk.android.terminal.miura.tlv.TLVParser.encode(java.util.Collections.singletonList(new TLVObject(kind, all)));
    }

    /** The cardholder enters the PIN; it leaves the terminal only as a block under the PIN key. */
    public synchronized Result<OnlinePinResult, OnlinePINError> onlinePin(InterfaceType type, int amount, int tips, int cashback,
                                                                          int currency, boolean debugLogs,
                                                                          TLVObject maskedTrack2, String applicationLabel) {
        if (!pinReady) return new Result.Error<>(OnlinePINError.NO_PIN_KEY);
        if (maskedTrack2 == null) return new Result.Error<>(OnlinePINError.INVALID_PARAM);
        byte[] ksn = nextKsn();
        byte[] block = Arrays.copyOf(digest(ksn, maskedTrack2.getRawData()), 8);
        return new Result.Success<>(new OnlinePinResult(OnlinePinResultType.PinEnteredOk, block, ksn));
    }

    // --- files ---

    /** Selects a file; Truncate empties it, Append keeps it. Returns the file size. */
    public synchronized int selectFile(InterfaceType type, SelectFileMode mode, String fileName) {
        ByteArrayOutputStream file = files.get(fileName);
        if (file == null || mode == SelectFileMode.Truncate) {
            file = new ByteArrayOutputStream();
            files.put(fileName, file);
        }
        selectedFile = fileName;
        return file.size();
    }

    public synchronized ResponseMessage readBinary(InterfaceType type, int fileSize, int offset, int size) {
        ByteArrayOutputStream file = selectedFile == null ? null : files.get(selectedFile);
        if (file == null || offset < 0 || offset > file.size()) return new ResponseMessage(false, new byte[0]);
        byte[] all = file.toByteArray();
        return new ResponseMessage(true, Arrays.copyOfRange(all, offset, Math.min(all.length, offset + size)));
    }

    public synchronized boolean streamBinary(InterfaceType type, boolean verify, byte[] data, int offset, int size, int timeout) {
        ByteArrayOutputStream file = selectedFile == null ? null : files.get(selectedFile);
        if (file == null) return false;
        file.write(data, offset, size);
        if (p2peInitialised) keysReceived = true;
        return true;
    }

    private void writeFile(String name, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(content, 0, content.length);
        files.put(name, out);
    }

    /** Version of every installed configuration file (CRC-32 of its content). */
    public synchronized HashMap<String, String> getConfiguration() {
        HashMap<String, String> versions = new HashMap<>();
        for (Map.Entry<String, ByteArrayOutputStream> e : files.entrySet()) {
            if (e.getKey().endsWith(".crt") || e.getKey().endsWith(".txt")) continue;
            CRC32 crc = new CRC32();
            crc.update(e.getValue().toByteArray());
            versions.put(e.getKey(), Long.toHexString(crc.getValue()));
        }
        return versions;
    }

    // --- P2PE keys ---

    public synchronized P2PEStatus p2peStatus(InterfaceType type) {
        return new P2PEStatus(p2peInitialised, pinReady, sredReady);
    }

    /** Makes the terminal's key-loading certificates and suggested key serial number. */
    public synchronized Result<Boolean, RKIError> p2peInit(InterfaceType type) {
        writeFile("terminal.crt", certificate("TERMINAL"));
        writeFile("temp-keyload.crt", certificate("TEMP-KEYLOAD"));
        writeFile("suggested-iksn.txt", HexUtil.bytesToHexStrings(initialKsn()).getBytes(StandardCharsets.US_ASCII));
        p2peInitialised = true;
        keysReceived = false;
        return new Result.Success<>(true);
    }

    /** Takes in the key files written since p2peInit. */
    public synchronized RKIError p2peImport(InterfaceType type) {
        if (!p2peInitialised) return RKIError.NotInitialised;
        if (!keysReceived) return RKIError.NoKeyFiles;
        p2peInitialised = false;
        pinReady = true;
        sredReady = true;
        return RKIError.NoError;
    }

    // --- device ---

    public synchronized boolean systemClock(InterfaceType type, Date date) {
        clockOffsetMillis = date.getTime() - System.currentTimeMillis();
        return true;
    }

    public synchronized Date getSystemClock() {
        return new Date(System.currentTimeMillis() + clockOffsetMillis);
    }

    public synchronized BatteryData batteryStatus(InterfaceType type, boolean intoSleep) {
        return new BatteryData(batteryLevel, BatteryData.ChargingStatus.OnBattery);
    }

    /** Clear_Files removes the installed files; Hard_Reset reboots, which ends the session. */
    public SoftwareInfo resetDevice(InterfaceType type, ResetDeviceType resetType) {
        synchronized (this) {
            if (resetType == ResetDeviceType.Clear_Files) {
                for (Iterator<String> it = files.keySet().iterator(); it.hasNext(); ) {
                    String name = it.next();
                    if (!name.endsWith(".crt") && !name.endsWith(".txt")) it.remove();
                }
            }
            pendingTransaction = null;
        }
        SoftwareInfo info = new SoftwareInfo(serialNumber, "M000-OS", "9-5", "M000-MPI", "1-55");
        if (resetType == ResetDeviceType.Hard_Reset) later(onReboot);
        return info;
    }

    // --- helpers ---

    private String maskedPan() {
        return masked(PAN);
    }

    private static String masked(String pan) {
        return pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4);
    }

    private byte[] initialKsn() {
        return Arrays.copyOf(digest(serialNumber.getBytes(StandardCharsets.US_ASCII), "IKSN".getBytes(StandardCharsets.US_ASCII)), 10);
    }

    private byte[] nextKsn() {
        byte[] ksn = initialKsn();
        pinCounter++;
        ksn[8] = (byte) (pinCounter >> 8);
        ksn[9] = (byte) pinCounter;
        return ksn;
    }

    private byte[] certificate(String role) {
        String body = HexUtil.bytesToHexStrings((role + ":" + serialNumber).getBytes(StandardCharsets.US_ASCII));
        return ("-----BEGIN CERTIFICATE-----\n" + body + "\n-----END CERTIFICATE-----\n").getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] digest(byte[] a, byte[] b) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(a);
            md.update(b);
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Events come from the terminal a moment after the command, on the terminal's own thread. */
    private static void later(Runnable event) {
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            event.run();
        }, "MpiEvents");
        t.setDaemon(true);
        t.start();
    }

    public enum OnlinePinResultType {
        PinEnteredOk,
        BypassedPinEntry,
        CancelOrTimeout
    }

    public enum GetNumericDataError {
        UserCancelled,
        Timeout
    }

    public static final class OnlinePinResult {
        public final OnlinePinResultType mType;
        public final byte[] PinData;
        public final byte[] PinKsn;

        public OnlinePinResult(OnlinePinResultType type, byte[] pinData, byte[] pinKsn) {
            this.mType = type;
            this.PinData = pinData;
            this.PinKsn = pinKsn;
        }
    }
}
