/*
 * Holds one list entry: a path and its kind, sizes in MB, block figures, measured read and write
 * speeds, and selection and hidden flags.
 */
package com.braretec.sdbench;

public class StorageItem {
    enum StorageKind {
        None,
        InfoCached,

        InternalSD,
        ExternalSD,

        InternalMem,
        RAM,

        CustomLocation,
        USBDrive,

        OPTIONS
    }

    String  path;
    long    totalMb;
    long    freeMb;

    int     availableBlocks;

    StorageKind type;
    boolean selected;
    boolean hidden;
    float readMbps;
    float writeMbps;
    int     blockCount;
    int     blockSize;

    /**
     * The numeric fields start at 0, which BenchAdapter shows as an unknown size and an untested
     * speed.
     */
    StorageItem(String pathText){
        this.path = pathText;
        this.type = StorageKind.None;
        this.selected = false;
        this.hidden = false;
    }
}
