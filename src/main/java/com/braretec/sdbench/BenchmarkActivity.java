/*
 * Lists the storage volumes found by StorageScanner and benchmarks the chosen one on a
 * DiskTestTask background thread. The task reports to messageHandler through Message bundles: the
 * "total" key holds either a progress percent (above 0) or a negative event code, and some codes
 * carry extra keys. Results go into the StorageItem speed fields and prefs and are then submitted.
 * Accurate and Random tests run in two steps around a reboot. Step 1 writes the test file and
 * stores AutoStartBenchmark, AutoStartPath and last-test-type in prefs, and saved states "1" to
 * "4" tell onResume which dialog to show. Step 2 reads the same file and clears those prefs.
 */
package com.braretec.sdbench;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Random;

public class BenchmarkActivity extends ListActivity {

    /**
     * Rebuilt by every setupList call; startTest hands it to the task so onPostExecute can refresh
     * the list once results are written into StorageScanner.volumes.
     */
    BenchAdapter adapter;

    /**
     * Replaced on every showProgressDialog call; messageHandler always updates whatever this field
     * holds, so a reattached task drives the newest dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Stays LongClick except while showClickMenu runs its openContextMenu call;
     * onCreateContextMenu reads it to choose between the full menu and the test-only menu.
     */
    ClickMode clickMode = ClickMode.LongClick;
    ListView list;
    /**
     * Kept so onPause can dismiss this dialog and clear the field; onResume shows it again from
     * saved state "2".
     */
    AlertDialog mediaDialog = null;
    /**
     * The step 2 dialog from showFinishDialog, kept so onPause can dismiss it; saved state "3"
     * brings it back.
     */
    AlertDialog step2Dialog = null;

    /**
     * Selects which context menu onCreateContextMenu builds: SimpleClick gives only test choices,
     * LongClick adds per-kind items.
     */
    enum ClickMode {
        SimpleClick,
        LongClick
    }

    @SuppressLint("StaticFieldLeak")
    private class DiskTestTask extends AsyncTask<Integer, Void, String> {

        /**
         * Reassigned when startTest reattaches a running task, so the finish notification reaches
         * the current list.
         */
        BenchAdapter adapter;
        /**
         * Every publish method posts through this handler, so dialog and toast work runs on the
         * thread that created messageHandler, not on the task thread.
         */
        Handler handler;

        /**
         * Label used in tracking events; kinds not listed, such as RAM, give "-".
         */
        private String typeName(StorageItem info){
            switch(info.type) {
                case InternalSD: return "InternalSD";
                case ExternalSD: return "ExternalSD";
                case InternalMem: return "InternalMem";
                case CustomLocation: return "CustomLocation";
                case USBDrive: return "USBDrive";
            }
            return "-";
        }

        /**
         * One-letter entry code passed to submitResult; markCachedRead may replace it with "X".
         */
        private String typeLetter(StorageItem info){
            switch(info.type) {
                case InternalSD: return "I";
                case ExternalSD: return "E";
                case InternalMem: return "M";
                case CustomLocation: return "C";
                case USBDrive: return "U";
            }
            return "-";
        }

        private String modeName(boolean isRandom){
            String ret = "Accurate";
            if(isRandom) ret = "Random";
            return ret;
        }

        // A read speed far above the write speed means the read was served from cache
        private String markCachedRead(A1DevApplication app, StorageItem info, String type){
            // MB/s from the StorageItem turned into bytes per second so the thresholds below can
            // be written in MiB.
            long linkRead = (long)(info.readMbps*1024*1024);
            long linkWrite = (long)(info.writeMbps*1024*1024);

            // Only the I, E and M letters are checked; C and U keep their letter. Example: write
            // 10 MB/s and read 60 MB/s pass the first rule (10 > 8 and 50 < 60), giving "X". Write
            // 5 and read 40 fail all five rules, so the letter stays.
            if(type.equals("I") || type.equals("E") || type.equals("M")) {
                if(linkWrite > 8L*1024L*1024L &&    linkWrite*5L < linkRead) {
                    type = "X";
                }else if(linkRead > 10L*1024L*1024L &&    linkWrite*10L < linkRead) {
                    type = "X";
                }else if(linkWrite > 25L*1024L*1024L &&    linkWrite*2L < linkRead) {
                    type = "X";
                }else if(linkWrite < 15L*1024L*1024L &&   linkRead > 45L*1024L*1024L){
                    type = "X";
                }else if(linkWrite < 20L*1024L*1024L &&   linkRead > 50L*1024L*1024L){
                    type = "X";
                }
                // settingsChanged makes the -1 finish handler rebuild the list, and showCachedInfo
                // is set on StorageScanner for that rebuild.
                if(type.equals("X")){
                    StorageScanner.showCachedInfo = true;
                    app.settingsChanged = true;
                    app.memoryCardMode = true;
                }
            }
            return type;
        }

        /**
         * Sends only the "total" code; used with -1 when the task finishes.
         */
        private void publishTotal(int total){
            Message msg = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putLong("total", total);
            msg.setData(b);
            handler.sendMessage(msg);
        }

        /**
         * Carries the write speed in "float" with code -5, which messageHandler passes to
         * showWarning.
         */
        private void publishTotalAndFloat(int total, float floatB){
            Message msg = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putLong("total", total);
            b.putFloat("float", floatB);
            msg.setData(b);
            handler.sendMessage(msg);
        }

        private void recordRead(float readSpeed, String path){
            // Stored under "read:" plus the path; the RAM test uses "RAM" as the path, giving
            // "read:RAM".
            A1DevApplication.instance.prefs.putFloat("read"+":"+path, readSpeed);
        }

        private void recordReadWrite(float readSpeed, float writeSpeed, String path){
            recordRead(readSpeed, path);
            recordWrite(writeSpeed, path);
        }

        private void recordWrite(float writeSpeed, String path){
            A1DevApplication.instance.prefs.putFloat("write"+":"+path, writeSpeed);
        }

        /**
         * Reads the test file for up to maxSec seconds and returns MB/s. It returns null when
         * canceled or when the file cannot be read. Sequential mode reads 1 MiB blocks; random mode
         * reads 512 pages of 4 KiB per 2 MiB window.
         */
        private Double readSpeedTest(String path, int maxSec, boolean isRandom) {
            boolean done = false;
            Double result = new Double(0);
            int fileErrorCount = 0;

            // Each pass opens the file again. A pass repeats only after an IOException on an
            // existing file that gave no bytes yet, at 2 s intervals. The counter rises before
            // each pass, so the 100th such failure reports -8 and stops, after roughly 200 s of
            // waiting.
            while(!done) {
                fileErrorCount++;

                long totalBytesRead = 0;
                FileInputStream inputStream = null;
                RandomAccessFile raFile = null;
                // Random mode uses these values as 4 KiB page indices inside each 2 MiB window.
                int[] aSequence = DeviceInfo2.shuffledIndices(512);
                byte[] myBuffer = new byte[4096];

                try {
                    byte[] buffer = new byte[1024 * 1024];
                    // The time limit in nanoseconds; 20 s gives 20,000,000,000.
                    final long NtWindow = 1000L * 1000000L * maxSec;
                    final long N500Msec = 500L * 1000000L;
                    long filesize;

                    long t1;
                    long lastt = -1;
                    boolean endOfFile = false;
                    long dummySumm = 0;
                    long randomOffset = 0;

                    t1 = System.nanoTime();
                    File f = new File(path);
                    if(!isRandom) {
                        inputStream = new FileInputStream(f);
                        filesize = f.length();
                    }
                    else {
                        raFile = new RandomAccessFile(f, "r");
                        filesize = raFile.length();
                    }
                    totalBytesRead = 0;
                    // Leaves on the time limit, at end of file, or on cancel, whichever comes
                    // first.
                    while((System.nanoTime() - t1) <= NtWindow){
                        long numOfBytesRead;
                        long lastRead;
                        if(!isRandom) {
                            numOfBytesRead = inputStream.read(buffer);
                            // Bytes left before this block is counted; drives the progress percent
                            // below.
                            lastRead = filesize - totalBytesRead;
                        }
                        else{
                            for (int i = 0; i < 512; i++) {
                                // Page offset is page index times 4096 plus the current window
                                // start; randomOffset moves 2,097,152 bytes per window.
                                raFile.seek(aSequence[i] * 4096 + randomOffset);
                                raFile.readFully(myBuffer);
                                // Three bytes from each page are summed and logged at end of file.
                                dummySumm += (myBuffer[0]+myBuffer[2048]+myBuffer[4095]);
                            }
                            randomOffset += 512*4096;

                            lastRead = raFile.length()-randomOffset;

                            // Stops when less than one full window remains past the new offset.
                            // Example: a 5 MiB file ends after the second window (offset 4 MiB, 1
                            // MiB left), so 4 MiB are read.
                            if(lastRead < 512*4096){
                                Log.i("sdbench", "dmy: " + dummySumm);
                                endOfFile = true;
                            }

                            numOfBytesRead = 512*4096;
                        }

                        // A -1 from the stream adds nothing to the total.
                        totalBytesRead += (numOfBytesRead==-1?0:numOfBytesRead);

                        // end of the file reached
                        if(numOfBytesRead == -1 || endOfFile) break;

                        // lastt starts at -1, so the first block reports at once and later ones
                        // every 0.5 s. The percent maps bytes left onto 50 to 100: with half the
                        // file left it is 100 - 25 = 75.
                        if ((System.nanoTime() - lastt) > N500Msec) {
                            lastt = System.nanoTime();
                            int p = (int) (50f - ((float) lastRead / (float) filesize * 50f) + 50f);
                            if (p > 100) p = 100;
                            publishIntValue(-200, p);
                        }

                        // Checked after every block so a cancel from the dialog or onPause takes
                        // effect within one block.
                        if (isCancelled()) {
                            publishPercent(-2); // canceled
                            finishTask();
                            return null;
                        }

                        // Recomputed after every block, so the value from the last finished block
                        // is returned. Example: 200 MiB in 10 s gives 1.01 × 200 / 10 = 20.2 MB/s.
                        result = calcSpeed((System.nanoTime() - t1), 1.01d * (double) totalBytesRead, 1);
                    }
                    done = true;
                } catch (IOException e) {
                    File f2 = new File(path);
                    boolean exists = f2.exists();
                    // Only a file that exists but gave no bytes in this pass is retried; any other
                    // failure ends the test.
                    if (exists && totalBytesRead == 0) {
                        // the file exists but is not readable yet: wait and retry
                        publishText(-7, e.getMessage());
                        try{
                            Thread.sleep(2000);
                            if(fileErrorCount < 100) {
                                done = false;
                            }
                            else{
                                publishText(-8, e.getMessage());
                                result = null;
                                done = true;
                            }
                        } catch(InterruptedException e00) {
                            result = null;
                            done = true;
                        }
                    } else {
                        // -11 makes the UI show the file-not-found dialog, which also clears the
                        // auto-start prefs.
                        Log.e("DiskReadError", e.getMessage(), e);
                        publishText(-11, path);
                        result = null;
                        done = true;
                    }
                } finally {

                    // Closes whichever of the two readers this pass opened; close errors are
                    // ignored.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                    if(raFile != null){
                        try {
                            raFile.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            return result;
        }

        /**
         * Writes the random buffer over and over for up to maxSec seconds, either through a stream
         * with a flush after each buffer or as shuffled 4 KiB pages with a sync after each. It
         * returns MB/s, or null when canceled. An IOException publishes -3 or -4 and then throws a
         * RuntimeException whose message is the marker runDiskTest looks for.
         */
        private Double writeSpeedTest(String path, int maxSec, boolean isRandom, StorageItem info) {
            A1DevApplication app = (A1DevApplication) getApplication();
            Double result = new Double(0);
            long maxFileSize;
            long minimumSize;

            byte[] myBuffer = DeviceInfo2.getRandomBuffer();
            // Number of 4 KiB pages in one buffer; random mode writes each page on its own.
            int shuffleChunks = myBuffer.length /(4096);
            int[] aSequence = DeviceInfo2.shuffledIndices(shuffleChunks);

            // Caps the outer loop, which runs once per burst of about one second.
            int MaxChunks = 20000;

            // freeMb is a megabyte count. For example, 2000 becomes
            // 2,097,152,000 bytes, and the run stops once more than 1600 MB have been written.
            maxFileSize = info.freeMb*1024L*1024L;
            minimumSize = maxFileSize/5L;// keep 20% of the free space untouched

            long t1 = 0;
            int writtenChunks = 0;
            FileOutputStream outputStream = null;
            RandomAccessFile raFile = null;

            try {
                File f = new File(path);

                if(!isRandom){
                    outputStream = new FileOutputStream(f);
                }
                else {
                    raFile = new RandomAccessFile(f, "rw");
                }
                t1 = System.nanoTime();
                long progvalue = 0;
                int currentChunk = 0;
                int progressTicks = 1;
                long lastt = -1;
                writtenChunks = 0;

                // Each outer pass writes for about one second, then recomputes the speed and
                // checks the space limit.
                while (currentChunk <= MaxChunks) {
                    // The time limit is checked only between bursts, so a run can go up to about
                    // one second past maxSec.
                    if ((System.nanoTime() - t1) > maxSec * 1000000000L) break;
                    long t1_i = System.nanoTime();
                    while ((System.nanoTime() - t1_i) < 1000000000L) {
                        if(!isRandom) {
                            outputStream.write(myBuffer);
                            outputStream.flush();
                        }
                        else{
                            // Grows the file so chunk currentChunk fits, then writes its pages in
                            // shuffled order.
                            raFile.setLength((currentChunk + 1) * myBuffer.length);
                            for (int i = 0; i < shuffleChunks; i++) {
                                raFile.seek(aSequence[i] * 4096 + myBuffer.length * currentChunk);
                                raFile.write(myBuffer, i + i + currentChunk, 4096);
                                // Flushes each page to the device before the next page is written.
                                raFile.getFD().sync();

                                // While no full buffer has been written yet, progress still moves:
                                // 1% after 3 s, then one point each 9 s, capped at 50. Example:
                                // past 12 s progvalue becomes 2. A cancel is honored inside the
                                // page loop only in this early phase.
                                if (writtenChunks == 0 && (System.nanoTime() - t1) > 1000000000L*3L && progvalue == 0){
                                    progvalue = 1;
                                    publishPercent(1);
                                }else {
                                    if(writtenChunks == 0 && (System.nanoTime() - t1) > 1000000000L*9L*progvalue + 1000000000L*3L && progvalue > 0) {
                                        progvalue++;

                                        int p = (int) progvalue;
                                        if (p > 50) p = 50;
                                        publishPercent(p);
                                    }
                                    if(writtenChunks == 0 && progvalue > 0 && isCancelled()){
                                        publishPercent(-2); // canceled
                                        finishTask();
                                        return null;
                                    }
                                }
                            }
                        }
                        // Counts buffer-sized writes; the speed and the MB count both use it.
                        writtenChunks++;

                        // Every 0.5 s sends -100 with a percent and the MiB written. The percent
                        // is 50 / maxSec × whole seconds elapsed: with maxSec 20 and 10 s elapsed
                        // it is 2.5 × 10 = 25.
                        if ((System.nanoTime() - lastt) > 500000000L/*0.5 sec*/) {
                            lastt = System.nanoTime();
                            progressTicks++;
                            if (progressTicks > 40) progressTicks = 40;

                            int p = (int) (50f/*max*/ / (float) maxSec*((System.nanoTime() - t1) / 1000000000L));
                            if (p > 50) p = 50;
                            publishProgress(null);
                            publishTwoIntValues(-100, p, (long)((double) myBuffer.length * writtenChunks / 1024d / 1024d));
                        }
                        if (isCancelled()) {
                            publishPercent(-2); // canceled
                            finishTask();
                            return null;
                        }

                    }

                    // Speed is buffer length × 1.01 × writtenChunks over the elapsed time, in
                    // MiB/s.
                    result = calcSpeed(System.nanoTime() - t1, 1.01d * myBuffer.length, writtenChunks);

                    // stop when the free space is nearly used up
                    if(maxFileSize - (long)myBuffer.length*(long)(writtenChunks) < (long)(myBuffer.length) || maxFileSize - (long)myBuffer.length*(long)(writtenChunks) < minimumSize) {
                        long writtenMb = (long) myBuffer.length * writtenChunks / 1024L / 1024L;

                        publishIntValue(-9, writtenMb);
                        break;
                    }
                    currentChunk++;
                }
            } catch (IOException e) {
                // More than 10 buffers written is treated as running out of space (-3 toast, task
                // cleared). Anything less shows the exception message (-4).
                if (writtenChunks > 10) {
                    result = calcSpeed((System.nanoTime() - t1), 1.01d * myBuffer.length, writtenChunks);
                    publishPercent(-3);
                    finishTask();
                } else {
                    Log.e("DiskWriteError", e.getMessage(), e);
                    publishText(-4, e.getMessage());
                }
                // runDiskTest matches this exact message; both places must change together.
                throw new RuntimeException("{5826F06C-442C-419D-A8DD-DFEA25B160C9}");
            } finally {

                // Both writers are closed even after the marker exception, so runDiskTest can
                // delete the file.
                if(outputStream != null){

                    try {
                        outputStream.close();
                    } catch (IOException ee0) {
                    }

                }
                if(raFile != null){
                    try {
                        raFile.close();
                    } catch (IOException e) {
                    }
                }
            }
            return result;
        }

        /**
         * A positive value moves the progress bar, and a negative one is an event code for
         * messageHandler.
         */
        private void publishPercent(int percent) {
            Message msg = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putLong("total", percent);
            msg.setData(b);
            handler.sendMessage(msg);
        }

        /**
         * int2 goes with codes -9 (MiB written) and -200 (read percent).
         */
        private void publishIntValue(int percent, long int2) {
            Message msg = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putLong("total", percent);
            b.putLong("int2", int2);
            msg.setData(b);
            handler.sendMessage(msg);
        }

        /**
         * Used with -100: int2 is the write percent and int3 the MiB written.
         */
        private void publishTwoIntValues(int percent, long int2, long int3) {
            Message msg = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putLong("total", percent);
            b.putLong("int2", int2);
            b.putLong("int3", int3);
            msg.setData(b);
            handler.sendMessage(msg);
        }

        /**
         * Text goes with -4, -7, -8 and -11; -4 and -11 show it.
         */
        private void publishText(int percent, String text) {
            Message msg = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putLong("total", percent);
            b.putString("text", text);
            msg.setData(b);
            handler.sendMessage(msg);
        }

        /**
         * The Standard mode: sequential write then read of the same file in one run.
         */
        boolean runTest(int selectedIndex){return runDiskTest(selectedIndex,true, true, false);}

        /**
         * Returns false when a phase is canceled or the read fails. A write ended by I/O error
         * still returns true, with both speeds set to 0.
         */
        boolean runDiskTest(int selectedIndex, boolean runWrite, boolean runRead, boolean isRandom){
            Double writeResult = new Double(0);
            Double readResult = new Double(0);

            A1DevApplication app = (A1DevApplication) getApplication();
            // A fixed file name on the volume; autoStart finds step 2's volume by comparing
            // against this path.
            String path = getTestFilePath(selectedIndex, app);

            // Each phase runs 20 s, or 125 s when isLongerTest.
            int runTime = 20;
            if(app.isLongerTest()) runTime = 125;

            boolean writeCanceled = false;

            Log.v("DiskTest", "File: "+path);

            if(runWrite) {
                try {
                    // The volume's freeMb bounds how much the write phase may write.
                    writeResult = writeSpeedTest(path, runTime, isRandom, StorageScanner.volumes.get(selectedIndex));
                    // Null means the write phase was canceled.
                    if(writeResult == null) return false;
                } catch (RuntimeException e) {
                    // Any other RuntimeException deletes the file and is rethrown to
                    // doInBackground's catch, which logs it.
                    if (!e.getMessage().equals("{5826F06C-442C-419D-A8DD-DFEA25B160C9}")) {
                        try {
                            File file = new File(path);
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception e2) {
                        }
                        throw e;
                    }
                    // the write step ended on an I/O error: delete the partial file and skip the read
                    // step
                    new File(path).delete();
                    writeResult = new Double(0);
                    writeCanceled = true;
                }
            }

            // 50% marks the switch from the write phase to the read phase.
            publishPercent(50);

            // In the write-only step 1 the file is not deleted here; it stays on the volume for
            // the read step after reboot.
            if(runRead && !writeCanceled) {
                readResult = readSpeedTest(path, runTime, isRandom);

                try {
                    File file = new File(path);
                    // The test file is deleted after the read even if the read failed or was
                    // canceled.
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    Log.e("DeleteFileError", e.getMessage(), e);
                }
                if(readResult == null) return false;
            }
            else{ readResult = new Double(0d); }
            publishPercent(100);
            // Only the speeds of phases that ran are stored, so a read-only step 2 leaves
            // writeMbps as it is.
            if(runWrite){
                StorageScanner.volumes.get(selectedIndex).writeMbps = (float)(double)writeResult;
            }
            if(runRead){
                StorageScanner.volumes.get(selectedIndex).readMbps = (float)(double)readResult;
            }
            return true;
        }

        /**
         * Runs six rounds of 3 s, each copying a 16000-int (64,000-byte) array as often as
         * possible. Each round overwrites writeMbps, so the last round is kept. It returns "" on
         * cancel and a non-empty string otherwise, and doInBackground checks the length. Example:
         * 100,000 copies in 3 s give 2034.5 MB/s, times 1.06 = 2156.6.
         */
        String runRamTest(int selectedIndex){
            Double result = new Double(-1);
            int[] aSequence = new int[16000];
            int[] bSequence = new int[16000];
            // The source holds one constant value; only the copy time matters.
            Arrays.fill(aSequence, 305419896);
            int progvalue = 1;
            long lastt = -1;

            for(int i = 0; i <= 5; i++) {
                int countf = 0;
                long t1 = System.nanoTime();

                while ((System.nanoTime() - t1) < 1000000000L * 3) {
                    System.arraycopy(aSequence, 0, bSequence, 0, 16000);
                    countf ++;

                    // progvalue rises every 0.5 s up to 32, and 3.125 × 32 = 100%; the first
                    // update shows 6%.
                    if ((System.nanoTime() - lastt) > 500000000L) {
                        lastt = System.nanoTime();
                        progvalue++;
                        if (progvalue > 32) progvalue = 32;
                        publishPercent((int)(3.125f*(float)progvalue));
                    }
                    if (isCancelled()) {
                        publishPercent(-2); // canceled
                        finishTask();
                        return "";
                    }
                }

                long t2 = System.nanoTime();

                result = calcSpeed((t2 - t1), 4000*16, countf);
                result *= 1.06d;

                StorageScanner.volumes.get(selectedIndex).writeMbps = (float)(double)result;
            }
            publishPercent(100);
            return "dummy";
        }

        /**
         * Clearing the holder lets the next startTest create a new task, and initialized = false
         * makes a reattach dismiss its dialog at once. Called on finish, cancel and write-failure
         * paths.
         */
        void finishTask(){
            TaskHolder.get().task = null;
            ((A1DevApplication)getApplication()).initialized = false;
        }

        /**
         * MiB per second. Example: 10 operations of 1,048,576 bytes in 2,000,000,000 ns give 10 /
         * 2 = 5.0.
         */
        double calcSpeed(double tdiffNano, double bytesCount, int countOperationPerformed){
            return (countOperationPerformed*bytesCount/1024d/1024d)/(tdiffNano/1000000000d);
        }

        @Override
        protected String doInBackground(Integer... params) {

            // The screen stays on for the run; the flag is cleared at the end, or in the dialog's
            // cancel handler. The window is changed on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });

            A1DevApplication app = (A1DevApplication) getApplication();

            // Read by startTest when it reattaches; finishTask and the dialog's cancel handler set
            // it back to false.
            app.initialized = true;

            try {
                int selectedIndex = params[0];

                // Reset per run; markCachedRead or the RAM branch may set it again.
                app.memoryCardMode = false;

                StorageItem info = StorageScanner.volumes.get(selectedIndex);

                switch(info.type){
                    case InternalSD:
                    case ExternalSD:
                    case InternalMem:
                    case CustomLocation:
                    case USBDrive:
                        // Standard: one write-and-read run, then record, submit and track. "L"
                        // marks a longer test and "Q" a quick one.
                        switch(app.speedMode){
                            case Standard:
                                if(runTest(selectedIndex)) {

                                    recordReadWrite(info.readMbps, info.writeMbps, info.path);

                                    String type = typeName(info);
                                    String entry = typeLetter(info);
                                    entry = markCachedRead(app, info, entry);
                                    String mode = "L";

                                    if(!app.isLongerTest()) mode = "Q";

                                    A1DevApplication.instance.scoreSubmitter.submitResult(info.readMbps, info.writeMbps, info.path, info.totalMb, entry, mode, false);

                                    app.trackEvent("Benchmark", "Action", type, 1);
                                }else{

                                    app.trackEvent("Benchmark", "Canceled", "DiskTest", 1);
                                }

                                break;
                            // Accurate and Random split over a reboot. The "write-done" pref means
                            // step 1 finished, so only the read runs; otherwise only the write
                            // runs and step 2 is armed.
                            case Accurate: case Random: {

                                boolean isRandom = app.speedMode == A1DevApplication.TestMode.Random;


                                boolean auto = A1DevApplication.instance.prefs.getStringPref("AutoStartBenchmark").equals("write-done");

                                if(auto) {

                                    if (runDiskTest(selectedIndex, false, true, isRandom)) {
                                        recordRead(info.readMbps, info.path);
                                        String type = typeName(info) + modeName(isRandom);

                                        String entry = typeLetter(info);

                                        // rebootSkipped is set when the user skipped the reboot in
                                        // the reboot prompt, and such results are submitted as "X".
                                        if (app.rebootSkipped) entry = "X";
                                        String mode = "A";
                                        if (app.speedMode == A1DevApplication.TestMode.Random) mode = "R";

                                        A1DevApplication.instance.scoreSubmitter.submitResult(info.readMbps, info.writeMbps, info.path, info.totalMb, entry, mode, false);

                                        app.trackEvent("Benchmark", "Action", type, 1);
                                    } else {
                                        if (isRandom)
                                            app.trackEvent("Benchmark", "Canceled", "DiskTestRandom", 1);
                                        else
                                            app.trackEvent("Benchmark", "Canceled", "DiskTestAccurate", 1);
                                    }
                                    // Runs whether step 2 succeeded or not, so a failed read does
                                    // not start itself again.
                                    clearAutoStart();
                                }else{
                                    if (runDiskTest(selectedIndex, true, false, isRandom)) {

                                        // the read result is filled in by the second step
                                        recordWrite(info.writeMbps, info.path);
                                        recordRead(0, info.path);

                                        String type = typeName(info) + modeName(isRandom);
                                        app.trackEvent("Benchmark", "Action", type, 1);

                                        // If fewer than 50 MB would remain beside the test file,
                                        // lowSpaceWarning is set, and showWarning uses it once. For
                                        // example, 1000 MB free with a 960 MB file leaves 40 MB.
                                        String path = getTestFilePath(selectedIndex, app);
                                        File testFile = new File(path);
                                        long filesize = testFile.length();
                                        long writtenKb = filesize/1024L;
                                        long mb =  writtenKb/1024L;
                                        long freeMb = info.freeMb;

                                        if(freeMb-mb < 50L) {
                                            app.lowSpaceWarning = true;
                                        }
                                        // These prefs let onResume and autoStart find the volume
                                        // and mode again after the app restarts.
                                        A1DevApplication.instance.prefs.putString("AutoStartBenchmark", "write-done");
                                        A1DevApplication.instance.prefs.putString("AutoStartPath", getTestFilePath(selectedIndex,app));
                                        A1DevApplication.instance.prefs.putString("last-test-type", isRandom?"random":"sequential");

                                        // Sends -5 with the write speed; the UI shows the
                                        // low-space warning if flagged, then the reboot dialog.
                                        publishTotalAndFloat(-5, info.writeMbps);
                                    } else {
                                        if (isRandom)
                                            app.trackEvent("Benchmark", "Canceled", "DiskTestRandom", 1);
                                        else
                                            app.trackEvent("Benchmark", "Canceled", "DiskTestAccurate", 1);
                                    }
                                }
                                break;
                            }

                        }

                        break;
                    case RAM:
                        // An empty result means the RAM test was canceled.
                        String p2 = runRamTest(selectedIndex);
                        if(p2.length() > 0) {
                            // Stored under the "RAM" keys and submitted with entry "R" and mode
                            // "Q".
                            recordReadWrite(info.readMbps, info.writeMbps, "RAM");

                            A1DevApplication.instance.scoreSubmitter.submitResult(info.readMbps, info.writeMbps, info.path, info.totalMb, "R", "Q", false);

                            app.trackEvent("Benchmark", "Action", "RAM", 1);
                            app.memoryCardMode = true;
                        }else
                            app.trackEvent("Benchmark", "Canceled", "RAMTest", 2);

                        break;
                }
            }catch(Exception e){
                Log.e("Unexpected", e.getMessage(), e);
            }

            // Runs after every branch, including a logged exception, because the window flag can
            // only change on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            publishTotal(-1);
            adapter.notifyDataSetChanged();
            finishTask();
        }

    }

    /**
     * Both DiskTestTask and autoStart build the path here, so a saved path matches only while the
     * volume's path stays the same.
     */
    private String getTestFilePath(int selectedIndex, A1DevApplication app) {
        String path = StorageScanner.volumes.get(selectedIndex).path + "/SDbench-test-file-83742834.tmp";
        return path;
    }

    /**
     * Builds a new progress dialog each call. Canceling it with back cancels the task and clears
     * the keep-screen-on flag. It also adjusts some framework views, looked up by name, after
     * show().
     */
    private void showProgressDialog() {
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.CustomDialogTheme);

        progressDialog = new ProgressDialog(ctw);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(true);
        progressDialog.setTitle("Benchmark started");
        progressDialog.setMessage("Benchmarking...");

        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                try {
                    ((A1DevApplication) getApplication()).initialized = false;
                    DiskTestTask task = (DiskTestTask) TaskHolder.get().task;
                    if (task != null) task.cancel(true);
                    progressDialog.dismiss();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                catch (Exception x) {

                }
            }
        });

        Drawable drawable = getResources().getDrawable(R.drawable.progress_bar);
        progressDialog.setProgressDrawable(drawable);
        progressDialog.show();

        // The divider view may not exist, so it is hidden only when found.
        int id = getResources().getIdentifier("titleDivider", "id", "android");
        View divider = progressDialog.findViewById(id);
        if(divider != null) divider.setVisibility(View.GONE);

        int idcustom = getResources().getIdentifier("customPanel", "id", "android");
        View customPadding = progressDialog.findViewById(idcustom);

        int idcontentPanel = getResources().getIdentifier("contentPanel", "id", "android");
        View contentPadding = progressDialog.findViewById(idcontentPanel);

        int idpercent = getResources().getIdentifier("progress_percent", "id", "android");
        TextView percenttxt = (TextView) progressDialog.findViewById(idpercent);

        int idpnumber = getResources().getIdentifier("progress_number", "id", "android");
        TextView numbertxt = (TextView) progressDialog.findViewById(idpnumber);

        percenttxt.setTextColor(Color.parseColor("#444444"));
        numbertxt.setTextColor(Color.parseColor("#444444"));


        float scale = getResources().getDisplayMetrics().density;
        // 16 dp in pixels, rounded: at density 2.0 this is 32 px.
        int dpAsPixels = (int) (16*scale + 0.5f);

        customPadding.setPadding(dpAsPixels, 0, dpAsPixels, 0);
        contentPadding.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, 0);

        LayoutInflater mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(mInflater != null){
            // The animation view goes at index 0, above the dialog's message.
            final View animation = mInflater.inflate(R.layout.benchmark_animation, null);
            ViewGroup vg = (ViewGroup) progressDialog.findViewById(idcontentPanel);
            vg.addView(animation, 0, new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            // The runnable reposts itself every 400 ms to refresh four lines of random digits,
            // while its dialog shows.
            final ProgressDialog shownDialog = progressDialog;
            Handler timerHandler = new Handler();
            timerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TextView txt1 = (TextView) animation.findViewById(R.id.str1);
                    TextView txt2 = (TextView) animation.findViewById(R.id.str2);
                    TextView txt3 = (TextView) animation.findViewById(R.id.str3);
                    TextView txt4 = (TextView) animation.findViewById(R.id.str4);

                    fillRandomText(txt1);
                    fillRandomText(txt2);
                    fillRandomText(txt3);
                    fillRandomText(txt4);

                    // Reposts only while this dialog shows, so the loop ends once it is dismissed.
                    if (shownDialog.isShowing()) timerHandler.postDelayed(this, 400);
                }
            }, 400);
        }
    }

    /**
     * Decodes task messages on the UI thread. A positive "total" is a percent. -1 means finished;
     * -2 to -11 are events; -100 and -200 carry the write and read percent in int2. Keys that are
     * missing read as 0.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            long percentValue = msg.getData().getLong("total");
            float floatB = 0;
            if(msg.getData().containsKey("float")){
                floatB = msg.getData().getFloat("float");
            }
            long int2 = 0;
            if(msg.getData().containsKey("int2")){
                int2 = msg.getData().getLong("int2");
            }
            long int3 = 0;
            if(msg.getData().containsKey("int3")){
                int3 = msg.getData().getLong("int3");
            }
            if(percentValue > 0){
                updateProgress(percentValue);
            }else if(percentValue == -1) {
                // After a finish, pending submissions may prompt, and a settings change (as set by
                // markCachedRead) rebuilds the list and may run a refresh.
                progressDialog.dismiss();
                A1DevApplication.instance.scoreSubmitter.promptIfPending(BenchmarkActivity.this);
                A1DevApplication app = A1DevApplication.instance;
                if (app.settingsChanged) {
                    app.settingsChanged = false;
                    refreshList();
                    if (app.refreshRequested) {
                        app.refreshRequested = false;
                        app.onRefreshClicked(BenchmarkActivity.this);
                    }
                }
            }
            if(percentValue == -2){
                showCanceledToast();
            }
            if(percentValue == -3){
                showNoSpaceToast();
            }
            if(percentValue == -4){
                Toast.makeText(BenchmarkActivity.this, msg.getData().getString("text"), Toast.LENGTH_LONG).show();
            }
            if(percentValue == -5){
                showWarning(floatB);
            }
            if(percentValue == -7){
                Toast.makeText(BenchmarkActivity.this, "Waiting for the file to become accessible...", Toast.LENGTH_LONG).show();
            }
            if(percentValue == -8){
                Toast.makeText(BenchmarkActivity.this, "Timeout - wait failed", Toast.LENGTH_LONG).show();
            }
            if(percentValue == -9){
                showWrittenToast(int2);
            }
            if(percentValue == -10){
                showSpeedToast(int2, int3);
            }
            if(percentValue == -11){
                showFileNotFound(msg.getData().getString("text"));

            }
            if(percentValue == -100){
                /** int2 is the progress percent, int3 the written size in MB */
                if(int2 < 5L)updateProgress(int2);
                else{
                    progressDialog.setMessage("Writing... " + int3 + " MB");
                    progressDialog.setProgress((int)int2);
                }
            }
            if(percentValue == -200){
                // Only 100 goes through updateProgress, which switches the message to
                // "Finalizing...".
                if(int2 > 99) updateProgress(int2);
                else{
                    progressDialog.setMessage("Reading...");
                    progressDialog.setProgress((int)int2);
                }
            }
        }
    };

    /**
     * Also clears the auto-start prefs, so a relaunch won't retry a step 2 that cannot find its
     * file.
     */
    private void showFileNotFound(String path) {
        AlertDialog alertDialog;
        AlertDialog.Builder dialog = new AlertDialog.Builder(BenchmarkActivity.this);
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        dialog.setMessage("File for the 2nd step could not be found. Perhaps media is not ready yet. Benchmark canceled. Target file: "+path);
        dialog.setTitle("File not found");
        dialog.setCancelable(false);
        alertDialog = dialog.create();
        alertDialog.show();

        clearAutoStart();
    }

    /**
     * Stores the page in the application and switches the parent's tabs to index 1; requires the
     * parent to be a HomeActivity.
     */
    private void openResultsPage(A1DevApplication app, String url){
        app.overrideUrlSet = true;
        app.overrideUrl = url;
        HomeActivity parent = (HomeActivity)getParent();
        TabHost host = parent.getTabHost();
        host.setCurrentTab(1);
    }

    private void openFastestRamPage(A1DevApplication app){
        openResultsPage(app, "http://benchmarks.example/sd-bench/mobile-stats/fastest-ram/");
    }

    private void openRamSizePage(A1DevApplication app){
        openResultsPage(app, "http://benchmarks.example/sd-bench/mobile-stats/ram-size/");
    }

    private void showCanceledToast() {
        Toast.makeText(this, "Canceled", Toast.LENGTH_SHORT).show();
    }

    private void showSpeedToast(long int2, long int3) {
        Toast.makeText(BenchmarkActivity.this, int2+" : "+int3, Toast.LENGTH_LONG).show();
    }

    private void showNoSpaceToast() {
        Toast.makeText(this, "It seems that you do not have enough free space on your selected media", Toast.LENGTH_LONG).show();
    }

    private void showWrittenToast(long int2) {
        // The same long toast is queued twice.
        for(int i = 0; i < 2;i++) {
            Toast.makeText(this, int2 + " MB file was written. However, that may be not enough to perform full test.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * At 100 the message becomes "Finalizing..." instead of "Benchmarking...".
     */
    private void updateProgress(long up) {
        progressDialog.setMessage("Benchmarking...");
        progressDialog.setProgress((int) up);
        if (up == 100) progressDialog.setMessage("Finalizing...");
    }

    /**
     * Saved state "2" lets onResume show this again. Yes goes back through
     * startBenchmarkAfterWait, which checks the time since boot once more; No closes the parent
     * activity.
     */
    private void showMediaNotReadyDialog() {
        final A1DevApplication app = (A1DevApplication) getApplication();
        app.setSavedState("2");
        mediaDialog = new AlertDialog.Builder(BenchmarkActivity.this)
                .setTitle("Media may not be ready")
                .setMessage("It takes some time for media to become accessible. Continue?")
                .setPositiveButton("Yes", new DialogInterface
                        .OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        startBenchmarkAfterWait();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finishHome();
                    }
                }).setCancelable(false).show();

        // The button exists only after show(), so the lock is set up afterwards.
        final Button yesButton = mediaDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (yesButton != null) {
            long elapsedMillis = SystemClock.elapsedRealtime();
            // Yes stays locked until 3 minutes after boot. Example: 100 s after boot gives an 80 s
            // countdown. Past 3 minutes no timer runs and Yes is enabled.
            long remainingMillis = (long) 180000 - elapsedMillis;// 3 min
            if (remainingMillis > 0) {
                new CountDownTimer(remainingMillis, 1000) {
                    public void onTick(long millisUntilFinished) {
                        yesButton.setEnabled(false);
                        yesButton.setText("Yes (" + millisUntilFinished / 1000 + ")");
                    }

                    public void onFinish() {
                        yesButton.setEnabled(true);
                        yesButton.setText(R.string.yes);
                    }
                }.start();
            }
        }
    }

    /**
     * State "1"; Yes sets rebootSkipped, so step 2 results are submitted as "X". The button is
     * locked for 10 s.
     */
    private void showRebootPromptDialog() {
        final A1DevApplication app = (A1DevApplication) getApplication();
        app.setSavedState("1");
        AlertDialog b = new AlertDialog.Builder(BenchmarkActivity.this)
                .setTitle("Reboot is required")
                .setMessage("Are you sure you want to proceed without reboot? The reading speed will not be accurate!")
                .setPositiveButton("Yes", new DialogInterface
                        .OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        app.rebootSkipped = true;
                        startBenchmarkAfterWait();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finishHome();
                    }
                }).setCancelable(false).show();

        // The button exists only after show(); the countdown then disables Yes and shows the
        // seconds left for 10 s.
        final Button yesButton = b.getButton(AlertDialog.BUTTON_POSITIVE);
        if (yesButton != null) {

            long remainingMillis = (long) 10000;
                new CountDownTimer(remainingMillis, 1000) {
                    public void onTick(long millisUntilFinished) {
                        yesButton.setEnabled(false);
                        yesButton.setText("Yes (" + millisUntilFinished / 1000 + ")");
                    }

                    public void onFinish() {
                        yesButton.setEnabled(true);
                        yesButton.setText(R.string.yes);
                    }
                }.start();
        }
    }

    /**
     * Ids 0 to 3 are the test modes that onContextItemSelected maps to speedMode; RAM gets only
     * Quick plus the two RAM pages (ids 43 and 44).
     */
    private void addTestMenuItems(ContextMenu menu, boolean isMemory){
        menu.add(0, 0, 0, "Quick");
        if (!isMemory) {
            menu.add(0, 1, 1, "Longer · default");
            menu.add(0, 2, 2, "Random I/O · with reboot");
            menu.add(0, 3, 3, "Accurate · with reboot");
        } else {
            menu.add(0, 43, 43, "View RAM sizes");
            menu.add(0, 44, 44, "View fastest RAM");
        }
    }

    // Handles a context menu selection
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        A1DevApplication app = (A1DevApplication) getApplication();
        StorageItem selectedItem = StorageScanner.volumes.get(info.position);

        switch (item.getItemId()) {
            case 0:
                app.longerTest = false;
                app.speedMode = A1DevApplication.TestMode.Standard;
                break;
            case 1:
                app.speedMode = A1DevApplication.TestMode.Standard;
                app.longerTest = true;
                break;
            case 2:
                app.longerTest = true;
                app.speedMode = A1DevApplication.TestMode.Random;
                break;
            case 3:
                app.longerTest = false;
                app.speedMode = A1DevApplication.TestMode.Accurate;
                break;
            case 11:
                handleInfoClick(app, selectedItem);
                return true;
            case 13:
                openResultsForKind(app, selectedItem);
                return true;
            case 20:
                openSettings(app);
                return true;
            case 21:
                handleInfoClick(app, selectedItem);
                return true;
            case 30:
                showCachedReadDialog();
                return true;
            case 33:
                openResultsForKind(app, selectedItem);
                return true;
            case 43:
                openRamSizePage(app);
                return true;
            case 44:
                openFastestRamPage(app);
                return true;

            default:
                return true;
        }
        startTest(info.position);
        return true;
    }

    /**
     * Step 2 entry, reached from the finish dialog. The mode comes from last-test-type (sequential
     * maps to Accurate), and the volume is the one whose test file path equals AutoStartPath. With
     * no match, the file-not-found dialog shows and clears auto-start. AutoStartBenchmark is still
     * "write-done", so doInBackground runs only the read.
     */
    private void autoStart() {

        A1DevApplication app = (A1DevApplication) getApplication();
        app.speedMode = A1DevApplication.TestMode.Accurate;

        String type = A1DevApplication.instance.prefs.getStringPref("last-test-type");
        if(type.equals("random")){
            app.speedMode = A1DevApplication.TestMode.Random;
        }


        String path = A1DevApplication.instance.prefs.getStringPref("AutoStartPath");

        for(int i = 0; i < StorageScanner.volumes.size(); i++) {
            String fullPath = getTestFilePath(i, app);
            if (fullPath.equals(path)) {
                startTest(i);
                return;
            }
        }
        showFileNotFound(path);
    }

    /**
     * After this, onResume in state "" finds no "write-done" and returns without action.
     */
    private void clearAutoStart(){
        A1DevApplication app = (A1DevApplication) getApplication();
        A1DevApplication.instance.prefs.putString("AutoStartBenchmark", "");
        A1DevApplication.instance.prefs.putString("AutoStartPath", "");
        app.setSavedState("");
    }

    /**
     * Finishing the parent HomeActivity closes the whole tabbed screen.
     */
    private void finishHome(){
        HomeActivity parent = (HomeActivity)getParent();
        parent.finish();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        AdapterView.AdapterContextMenuInfo info;
        try {
            info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            return;
        }

        A1DevApplication app = (A1DevApplication) getApplication();
        StorageItem selectedItem = StorageScanner.volumes.get(info.position);


        if(clickMode == ClickMode.LongClick) {
            menu.setHeaderTitle(BenchAdapter.rowTitle(selectedItem, StorageScanner.externalSdCount));
            switch (selectedItem.type) {
                case InternalMem:
                case RAM: case ExternalSD: case InternalSD: case CustomLocation:case None:
                case USBDrive:
                    // RAM gets the RAM-only items, and every other listed kind gets the disk
                    // modes.
                    addTestMenuItems(menu, selectedItem.type == StorageItem.StorageKind.RAM);
                    if(selectedItem.type != StorageItem.StorageKind.RAM)
                        menu.add(0, 11, 11, "Show media path");
                    menu.add(0, 13, 13, "View results");
                    break;
                case InfoCached:
                    menu.add(0, 30, 30, "Info");
                    menu.add(0, 33, 33, "View results");
                    break;
                case OPTIONS:
                    menu.add(0, 20, 20, "Open");
                    menu.add(0, 21, 21, "Show notes");
                    break;
            }

        }else{
                menu.setHeaderTitle("Select Benchmark");
                addTestMenuItems(menu, selectedItem.type == StorageItem.StorageKind.RAM);
        }
    }

    /**
     * Saved state "3" lets onResume show this again after a pause. Ok runs the read step through
     * autoStart.
     */
    private void showFinishDialog() {
        final A1DevApplication app = (A1DevApplication) getApplication();
        app.setSavedState("3");
        AlertDialog.Builder dialog = new AlertDialog.Builder(BenchmarkActivity.this);
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                autoStart();
            }
        });
        dialog.setMessage("Click Ok to finish the benchmark.");
        dialog.setTitle("Step 2 of 2");
        dialog.setCancelable(false);
        AlertDialog alertDialog;
        alertDialog = dialog.create();
        alertDialog.show();

        step2Dialog = alertDialog;
    }

    private void showCachedReadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(Html.fromHtml("<b>Your device just had a cache hit - Cached Read.</b> This usually happens when: your device has plenty of free RAM, or device's SD card is very slow, or \"advanced tests\" are not set. We store results of cached reads separately, because cached reads displays the speed of reading directly from the RAM buffer / cache without SD card access. More info:\n<a href=\"http://benchmarks.example/cr\">http://benchmarks.example/cr</a>"));
        builder.setTitle("Cached reads");
        builder.setPositiveButton("OK", null);
        builder.setCancelable(true);
        AlertDialog a = builder.create();
        a.show();
        // Make the textview clickable. Must be called after show()
        ((TextView)a.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }


    private void openSettings(A1DevApplication app) {
        app.openSettings(this);
    }

    /**
     * clickMode is SimpleClick only during this openContextMenu call, so onCreateContextMenu
     * builds the test-only menu for it.
     */
    private void showClickMenu(View selectedView) {
        clickMode = ClickMode.SimpleClick;
        openContextMenu(selectedView);
        clickMode = ClickMode.LongClick;
    }

    /**
     * Storage kinds show their path, RAM shows fixed text, and OPTIONS opens the notes. The second
     * positive button replaces the first "Ok" one.
     */
    private void handleInfoClick(A1DevApplication app, final StorageItem selectedItem){
        switch (selectedItem.type) {
            case InternalSD:
            case ExternalSD:
            case InternalMem:
            case RAM:
            case CustomLocation:
            case USBDrive:
                String path = selectedItem.path;
                AlertDialog.Builder dialog = new AlertDialog.Builder(BenchmarkActivity.this);
                dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

                String message = "Path: "+path;
                if(selectedItem.type ==  StorageItem.StorageKind.RAM){
                    message = "Random-access memory";
                }
                dialog.setMessage(message);
                String title = BenchAdapter.rowTitle(selectedItem, StorageScanner.externalSdCount);
                dialog.setTitle(title);
                dialog.setPositiveButton("OK", null);
                dialog.setCancelable(true);

                AlertDialog alertDialog;
                alertDialog = dialog.create();
                alertDialog.show();

                break;
            case OPTIONS:
                A1DevApplication.openNotes(this);
                break;
        }
    }
    // Fires on regular list click.
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

        super.onListItemClick(l, v, position, id);
        A1DevApplication app = (A1DevApplication) getApplication();
        StorageItem selectedItem = StorageScanner.volumes.get(position);
        switch (selectedItem.type) {
            case None:
            case InternalSD:
            case ExternalSD:
            case InternalMem:
            case RAM:
            case CustomLocation:
            case USBDrive:
                boolean multipleTests = app.isMoreTestsChecked();
                if(multipleTests) {
                    showClickMenu(v);
                }else {
                    app.speedMode = A1DevApplication.TestMode.Standard;
                    app.longerTest = true;
                    startTest(position);
                }
                break;

            case OPTIONS:
                openSettings(app);
                break;
            case InfoCached:
                showCachedReadDialog();
                break;
        }
    }

    /**
     * With no running task, position -1 (from onCreate) does nothing and any other position starts
     * a new task. With a running task, position is ignored: it gets the current handler and
     * adapter, and the new dialog is dismissed at once if the task has already left its run.
     */
    void startTest(int position){
        A1DevApplication app = (A1DevApplication) getApplication();
        TaskHolder taskHolder = TaskHolder.get();

        final Object taskObj = taskHolder.task;
        DiskTestTask task = null;
        if(taskObj != null) task = (DiskTestTask)taskObj;
        else{ /** no background task, we are starting a new one */
            if(position == -1) return;
        }

        if(task == null){
            showProgressDialog();
            task = new DiskTestTask();
            taskHolder.task = task;
            task.handler = messageHandler;
            task.adapter = adapter;
            task.execute(position);

        }else if(task != null) {
            /** a test is still running: reattach it to this activity */
            showProgressDialog();
            task.handler = messageHandler;
            task.adapter = adapter;

            if (!app.initialized) {
                progressDialog.dismiss();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // counter is incremented per onCreate; onResume starts step 2 automatically only when it
        // is at most 1.
        AppRater.onLaunch(this);

        A1DevApplication app = (A1DevApplication) getApplication();
        app.counter++;
        setContentView(R.layout.benchmark_layout);
        app.initDecimalFormat();
        app.trackScreen("/benchmark/");
        // The adapter must exist before startTest(-1) reattaches a running task to it.
        refreshList();
        startTest(-1);
        registerForContextMenu(list = getListView());

        // State "4" is dropped when savedWriteSpeed is 0, so onResume won't show the reboot dialog
        // with a 0 speed.
        if(app.isSavedState("4") && app.savedWriteSpeed == 0){
            app.setSavedState("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        A1DevApplication app = (A1DevApplication) getApplication();

        // Released in both onStop and onDestroy.
        app.releaseTracker();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((A1DevApplication) getApplication()).releaseTracker();
    }

    /**
     * Builds a string of random 0 and 1 digits for the progress dialog animation.
     */
    public String randomBits(int numberOfBits){
        Random RNG = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= numberOfBits; i++)
        {
            sb.append(RNG.nextInt(2));
        }

        return sb.toString();
    }

    public void fillRandomText(TextView tv){
        tv.setText(randomBits(36));
    }

    /**
     * lowSpaceWarning is cleared once shown, and the reboot dialog follows either way.
     */
    private void showWarning(final float writeSpeed) {
        AlertDialog alertDialog;
        A1DevApplication app = (A1DevApplication) getApplication();
        // The warning shows only when step 1 flagged low space.
        if(app.lowSpaceWarning) {
            app.lowSpaceWarning = false;
            AlertDialog.Builder dialog = new AlertDialog.Builder(BenchmarkActivity.this);
            dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    showRebootDialog(writeSpeed);
                }
            });
            dialog.setMessage("You are running out of free space on SD card or memory. Free space on this device by deleting old or unnecessary files or applications.");
            dialog.setTitle("Warning");
            dialog.setCancelable(false);
            alertDialog = dialog.create();
            alertDialog.show();
        }else{
            showRebootDialog(writeSpeed);
        }
    }

    /**
     * The state and savedWriteSpeed let onResume redisplay this dialog; Ok finishes the parent
     * and closes the app.
     */
    private void showRebootDialog(float writeSpeed) {
        A1DevApplication app = (A1DevApplication) getApplication();
        app.setSavedState("4");
        app.savedWriteSpeed = writeSpeed;
        AlertDialog alertDialog;
        AlertDialog.Builder dialog = new AlertDialog.Builder(BenchmarkActivity.this);
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finishHome();
            }
        });
        // The message holds the write speed and a link; the link is made clickable after show().
        dialog.setMessage(Html.fromHtml("<b>Write speed was "+DeviceInfo2.formatFloat(writeSpeed) +"MB/s.</b> To get the most accurate reading speed, the application will now close. Please reboot your device manually. Then launch SD Bench again to continue with step 2 - reading test. More info:\n<a href=\"http://benchmarks.example/sd-bench/notes/accurate/\">About Accurate benchmarks</a>"));
        dialog.setTitle("Reboot required");
        dialog.setCancelable(false);
        alertDialog = dialog.create();
        alertDialog.show();

        ((TextView)alertDialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Kinds without a results page, such as OPTIONS and None, return without switching tabs.
     */
    private void openResultsForKind(A1DevApplication app, final StorageItem info) {
        String url = "";
        switch (info.type) {
            case InternalSD:
            case ExternalSD:
                url = "http://benchmarks.example/sd-bench/mobile-results/memory-cards/";
                break;
            case InternalMem:
                url = "http://benchmarks.example/sd-bench/mobile-results/memory/";
                break;
            case RAM:
                url = "http://benchmarks.example/sd-bench/mobile-results/ram/";
                break;
            case CustomLocation:
                url = "http://benchmarks.example/sd-bench/mobile-results/custom-location/";
                break;
            case USBDrive:
                url = "http://benchmarks.example/sd-bench/mobile-results/usb/";
                break;
            case InfoCached:
                url = "http://benchmarks.example/sd-bench/mobile-results/cached-reads/";
                break;
            default:
                return;
        }
        openResultsPage(app, url);
    }

    /**
     * If settings changed, rebuilds the list and runs a pending refresh. Then openStatsMode 1 to 4
     * picks a page to open, and it is reset to 0 so the redirect happens once.
     */
    protected void redirectAfterResult() {

        A1DevApplication app = (A1DevApplication) getApplication();
        if (app.settingsChanged) {
            app.settingsChanged = false;
            refreshList();
            if (app.refreshRequested) {
                app.refreshRequested = false;
                app.onRefreshClicked(this);
            }
        }


        int redirect = app.openStatsMode;
        if (redirect > 0) {
            if (redirect == 1) {
                openResultsPage(app, "http://benchmarks.example/sd-bench/mobile-stats/");
            }
            if (app.openStatsMode == 2) {
                openResultsPage(app, "http://benchmarks.example/donate/");
            }
            if (app.openStatsMode == 3) {
                openResultsPage(app, "http://benchmarks.example/sd-bench/donate/");
            }
            if (app.openStatsMode == 4) {
                openResultsPage(app, "http://benchmarks.example/sd-bench/donate/");
            }
            app.openStatsMode = 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity triggers the settings check and the one-time redirect.
        redirectAfterResult();
    }

    /**
     * Creates a new adapter over StorageScanner.volumes each time; rows are split by a transparent
     * 32 px divider.
     */
    protected void setupList(){
        ListView list;
        A1DevApplication app = (A1DevApplication) getApplication();

        list = (ListView) getListView();

        ColorDrawable sage = new ColorDrawable(this.getResources().getColor(R.color.transparent));

        adapter = new BenchAdapter(this, StorageScanner.volumes);
        list.setAdapter(adapter);
        list.setDivider(sage);
        list.setDividerHeight(32);

    }


    /**
     * Rescans storage before rebuilding, so indexes into StorageScanner.volumes can change.
     */
    protected void refreshList(){
        A1DevApplication app = (A1DevApplication) getApplication();
        StorageScanner.scanStorage(this);

        setupList();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        A1DevApplication app = (A1DevApplication) getApplication();

        switch (item.getItemId()) {
            case R.id.refresh:
                refreshList();
                app.onRefreshClicked(this);
                break;
            case R.id.sendfeedback:
                app.openFeedback(this);
                break;
            case R.id.settings:
                openSettings(app);
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The application decides whether to prompt or to finish.
        A1DevApplication app = (A1DevApplication) getApplication();
        app.showPromptOrFinish(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            BenchmarkActivity.DiskTestTask task = (DiskTestTask) TaskHolder.get().task;
            if (task != null) {
                task.cancel(true);
            }
            if (progressDialog != null) {
                this.progressDialog.dismiss();
            }
        }catch(Exception e){

        }

        try {
            if (step2Dialog != null) {
                step2Dialog.dismiss();
                step2Dialog = null;
            }
            if(mediaDialog != null){
                mediaDialog.dismiss();
                mediaDialog = null;
            }
        }catch(Exception e){}
    }

    @Override
    public void onResume(){
        super.onResume();

        A1DevApplication app = (A1DevApplication) getApplication();
        // State "" with "write-done" continues step 2. When counter is 1, as after a reboot, it
        // goes straight to startBenchmarkAfterWait. With a counter above 1 it falls through to the
        // reboot prompt.
        if(app.isSavedState("")){
            String a = A1DevApplication.instance.prefs.getStringPref("AutoStartBenchmark");
            if(!a.equals("write-done")){
                return;
            }
            if(app.counter <= 1) {
                startBenchmarkAfterWait();
                return;
            }
        }else if (!app.isSavedState("1")) {
            // State "1" skips this block and reaches the reboot prompt at the end.
            if (app.isSavedState("2")) {
                showMediaNotReadyDialog();
                return;
            }
            if (app.isSavedState("3")) {
                showFinishDialog();
                return;
            }
            if (app.isSavedState("4")) {
                showRebootDialog(app.savedWriteSpeed);
            }
            return;
        }
        showRebootPromptDialog();
    }

    /**
     * elapsedRealtime counts from boot. Example: 90 s after boot shows the media dialog with Yes
     * locked 90 s more, and 4 minutes after boot goes straight to the step 2 dialog.
     */
    private void startBenchmarkAfterWait() {
        long elapsedMillis = SystemClock.elapsedRealtime();

        // media may need up to 3 minutes after boot to become accessible
        if(elapsedMillis < 1000L * 60L * 3L){
            showMediaNotReadyDialog(); return;
        }

        showFinishDialog();
    }




}
