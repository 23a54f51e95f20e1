// Stand-in for the card terminal vendor SDK (no registry serves it): identity and software
// versions the terminal reports on reset.
package com.obdatra.sdk.android.terminal.miura.api.objects;

public final class SoftwareInfo {
    public final String serialNumber;
    public final String osType;
    public final String osVersion;
    public final String mpiType;
    public final String mpiVersion;

    public SoftwareInfo(String serialNumber, String osType, String osVersion, String mpiType, String mpiVersion) {
        this.serialNumber = serialNumber;
        this.osType = osType;
        this.osVersion = osVersion;
        this.mpiType = mpiType;
        this.mpiVersion = mpiVersion;
    }

    @Override
    public String toString() {
        return "SoftwareInfo(" + serialNumber + ", " + osType + " " + osVersion + ", " + mpiType + " " + mpiVersion + ")";
    }
}
