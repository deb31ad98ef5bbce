package com.braretec.sdbench;

/**
 * Loads the exit prompt, the same 7 lines that A1DevApplication reads (line 2 the chance, then
 * title, message, both buttons and the link), into the fields that MyApplication.exitActivity
 * reads. A missing or malformed text leaves the prompt off.
 */
class StartupWorker extends Thread {
    private final MyApplication app;

    StartupWorker(MyApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        String response = UrlReader.fetchText(System.getProperty("sdbench.server", "http://benchmark.example/") + "sd-bench/get/more.txt");
        if (response == null) {
            return;
        }
        String[] lines = response.split("\n");
        if (lines.length != 7) {
            return;
        }
        try {
            app.exitPromptChance = Integer.parseInt(lines[1]);
            app.dialogTitle = lines[2];
            app.dialogMessage = lines[3];
            app.positiveButtonText = lines[4];
            app.negativeButtonText = lines[5];
            app.dialogUrl = lines[6];
            app.exitPromptEnabled = true;
        } catch (NumberFormatException e) {
        }
    }
}
