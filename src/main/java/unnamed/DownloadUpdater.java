package unnamed;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.metal.MetalLookAndFeel;

import solsavo.tool.SolsaVoDialog;

public class DownloadUpdater {

    private static boolean cancelled;
    private static String downloadError;

    /**
     * Downloads an update. Returns null if successful or if there is nothing to do; otherwise,
     * returns an error message for the user.
     */
    public static String downloadUpdate(String version, boolean forceChooseLoc, boolean hide) {
        File outfile;
        cancelled = false;
        downloadError = null;
        if (!forceChooseLoc) {
            String userDir = Workbench.getInstance().getUpdateLocation();
            if (userDir != null) {
                if (userDir.equals("")) {
                    return null;
                }
                return String.valueOf(new StringBuffer(String.valueOf(stringTable[1])).append(userDir));
            }
        }
        String plat = stringTable[21];
        String suffix = null;
        FileFilter filter = null;
        if (Platform.isExtendedMode()) {
            suffix = stringTable[41];
            filter = primaryFilter;
        } else if (Platform.isMac()) {
            suffix = stringTable[47];
            filter = secondaryFilter;
        } else {
            suffix = stringTable[52];
            filter = fallbackFilter;
        }
        String url = String.valueOf(new StringBuffer(String.valueOf(stringTable[6]))
                .append(plat).append(version).append(suffix));
        URL requestUrl;
        try {
            requestUrl = new URL(stringTable[23], plat, String.valueOf(new StringBuffer(String.valueOf(version))
                    .append(suffix)));
        } catch (MalformedURLException e) {
            return String.valueOf(new StringBuffer(String.valueOf(stringTable[58])).append(url)
                            .append(stringTable[53]).append(ExceptionMessages.messageOf(e)));
        }
        URLConnection conn = null;
        try {
            conn = requestUrl.openConnection();
        } catch (IOException e) {
            return FileUtils.connectErrorMessage(e, requestUrl);
        }
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        int contentLen = conn.getContentLength();
        InputStream inStream = null;
        try {
            inStream = conn.getInputStream();
        } catch (IOException e) {
            return String.valueOf(new StringBuffer(String.valueOf(stringTable[40])).append(url)
                            .append(stringTable[33]).append(ExceptionMessages.messageOf(e)));
        }
        String basename = null;
        int slashLoc = version.lastIndexOf('/');
        if (slashLoc >= 0) {
            basename = version.substring(slashLoc + 1);
        } else {
            basename = version;
        }
        File dir = null;
        if (!forceChooseLoc) {
            try {
                if (!Platform.isMac()) {
                    outfile = File.createTempFile(String.valueOf(basename), suffix);
                } else {
                    dir = FileUtils.findDirectory(stringTable[49]);
                    if (dir == null) {
                        FileUtils.closeQuietly(inStream);
                        return stringTable[65];
                    }
                    outfile = new File(dir, String.valueOf(new StringBuffer(String.valueOf(basename))
                            .append(suffix)));
                }
            } catch (IOException ex) {
                FileUtils.closeQuietly(inStream);
                return String.valueOf(new StringBuffer(String.valueOf(stringTable[48]))
                        .append(ExceptionMessages.messageOf(ex)));
            }
        } else {
            FileChooserImpl dial = new FileChooserImpl(DialogType.SAVE, Workbench.getInstance(), stringTable[24]);
            dial.addChoosableFileFilter(filter);
            dial.prepareDialog();
            dial.setFileFilter(filter);
            dial.setSelectedFile(new File(dial.getCurrentDirectory(), String.valueOf(new StringBuffer(String.valueOf(basename)).append(suffix))));
            dial.getDialog().pack();
            dial.getDialog().setModal(true);
            dial.getDialog().setLocationRelativeTo(Workbench.getInstance());
            File[] outfilePtr = new File[1];
            dial.addActionListener(e -> {
                if (e.getActionCommand().equals(stringTable[35])) {
                    outfilePtr[0] = dial.getSelectedFile();
                    dial.getDialog().setVisible(false);
                }
            });
            dial.getDialog().setVisible(true);
            outfile = outfilePtr[0];
            if (outfile == null) {
                FileUtils.closeQuietly(inStream);
                return null;
            }
        }
        int len = contentLen;
        if (len == -1) {
            len = 4000000;
        }
        final JProgressBar prog = new JProgressBar(0, len);
        if (UIManager.getLookAndFeel() instanceof MetalLookAndFeel) {
            String currentTheme = MetalLookAndFeel.getCurrentTheme().getName();
            if (currentTheme.equals(stringTable[15])) {
                prog.setForeground(Color.GRAY);
            } else if (currentTheme.equals(stringTable[2])) {
                prog.setForeground(Color.WHITE);
            }
        }
        prog.setStringPainted(true);
        if (contentLen == -1) {
            prog.setIndeterminate(true);
        }
        final SolsaVoDialog win = new SolsaVoDialog(Workbench.getInstance(), true);
        win.setTitle(stringTable[61]);
        FormPanel pan = new FormPanel();
        pan.addLabel(stringTable[19], 33281);
        pan.add(prog, 3);
        pan.addButtonRow(stringTable[59], null, 515, e -> cancelled = true);
        pan.finishLayout();
        win.setContentPane(pan);
        win.pack();
        win.setLocationRelativeTo(Workbench.getInstance());
        final InputStream inStream2 = inStream;
        final File outfile2 = outfile;
        Runnable downloader = () -> {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(outfile2);
            } catch (FileNotFoundException e) {
                FileUtils.closeQuietly(inStream2);
                FileUtils.reportFileError(e, outfile2, stringTable[18]);
                cancelled = true; // the error is shown: the download ends as if cancelled
                SwingUtilities.invokeLater(() -> win.setVisible(false));
                return;
            }
            byte[] buf = new byte[4096];
            int totalBytesRead = 0;
            while (!cancelled) {
                int bytesRead = -1;
                try {
                    bytesRead = inStream2.read(buf, 0, 4096);
                } catch (IOException ex2) {
                    downloadError = FileUtils.readErrorMessage(ex2, requestUrl);
                    break;
                }
                if (cancelled) {
                    break;
                }
                if (bytesRead > 0) {
                    try {
                        fos.write(buf, 0, bytesRead);
                    } catch (IOException ex2) {
                        downloadError = FileUtils.fileErrorMessage(ex2, outfile2, stringTable[17]);
                        break;
                    }
                    totalBytesRead += bytesRead;
                    int totalBytesReadToPass = totalBytesRead;
                    SwingUtilities.invokeLater(() -> prog.setValue(totalBytesReadToPass));
                }
                if (bytesRead < 0) {
                    break;
                }
            }
            FileUtils.closeQuietly(inStream2);
            FileUtils.closeQuietly(fos);
            SwingUtilities.invokeLater(() -> win.setVisible(false));
        };
        Thread downloadThread = new Thread(downloader);
        downloadThread.start();
        Workbench.getInstance().setVisible(false);
        win.setVisible(true);
        Workbench.getInstance().setVisible(true);
        if (cancelled) {
            if (outfile.delete() || !outfile.exists()) {
                return null;
            }
            return String.valueOf(new StringBuffer(String.valueOf(stringTable[62])).append(outfile
                            .getAbsolutePath()).append(stringTable[32]));
        }
        if (downloadError != null) {
            boolean outfileDeleted = outfile.delete() || !outfile.exists();
            String outfileMsg = null;
            if (outfileDeleted) {
                outfileMsg = "";
            } else {
                outfileMsg = String.valueOf(new StringBuffer(String.valueOf(stringTable[4])).append(outfile
                                .getAbsolutePath()).append(stringTable[29]));
            }
            return String.valueOf(new StringBuffer(String.valueOf(downloadError)).append(
                    outfileMsg));
        }
        // Reports the name of the downloaded file to the server.
        pingServer(String.valueOf(new StringBuffer(String.valueOf(basename))
                .append(suffix)));
        if (!forceChooseLoc && Platform.isExtendedMode()) {
            // Unpacks the helper program and runs it on the downloaded file; if that fails,
            // a direct command is tried instead.
            File exp = new File(ProjectPaths.getConfDir(), stringTable[12]);
            File exe = null;
            String err = null;
            try {
                exe = File.createTempFile(stringTable[56], stringTable[43]);
                err = FileUtils.copy(exp, exe, true);
            } catch (IOException e) {
                err = String.valueOf(new StringBuffer(String.valueOf(stringTable[25]))
                        .append(ExceptionMessages.messageOf(e)));
            }
            if (err == null) {
                File log = new File(ProjectPaths.getDocDir(), stringTable[20]);
                try {
                    String[] cmd = { exe.getAbsolutePath(),
                            CommandLine.quote(outfile.getAbsolutePath(), true),
                            CommandLine.quote(stringTable[44] + ProjectPaths.getInstallDir().getAbsolutePath() + "", true),
                            CommandLine.quote(log.getAbsolutePath(), true) };
                    Runtime.getRuntime().exec(cmd);
                } catch (IOException e) {
                    if (!exe.delete()) {
                        exe.deleteOnExit();
                    }
                    err = String.valueOf(new StringBuffer(String.valueOf(stringTable[26]))
                            .append(ExceptionMessages.messageOf(e)));
                }
            }
            if (err != null) {
                try {
                    Runtime.getRuntime().exec(new String[] { stringTable[11], stringTable[7],
                            stringTable[54] + outfile.getAbsolutePath() + stringTable[30]
                                    + ProjectPaths.getInstallDir().getAbsolutePath() + stringTable[10] });
                } catch (IOException e) {
                    boolean outfileDeleted = outfile.delete() || !outfile.exists();
                    String outfileMsg = null;
                    if (outfileDeleted) {
                        outfileMsg = "";
                    } else {
                        outfileMsg = stringTable[50];
                    }
                    return String.valueOf(new StringBuffer(String.valueOf(stringTable[63]))
                            .append(outfile.getAbsolutePath()).append(stringTable[33])
                            .append(ExceptionMessages.messageOf(e)).append(String.valueOf(outfileMsg)));
                }
            }
        } else if (!forceChooseLoc && Platform.isMac() && dir != null) {
            File tmp;
            try {
                tmp = File.createTempFile(stringTable[57], stringTable[0], dir);
            } catch (IOException e) {
                return String.valueOf(new StringBuffer(String.valueOf(stringTable[37]))
                        .append(dir.getAbsolutePath()).append(stringTable[33])
                        .append(ExceptionMessages.messageOf(e)));
            }
            String oldName = outfile.getName();
            String scriptStr = String.valueOf(new StringBuffer(String.valueOf(stringTable[31]))
                    .append(dir.getAbsolutePath()).append(stringTable[3]).append(oldName)
                    .append(stringTable[5]).append(oldName).append(stringTable[8]).append(tmp.getName())
                    .append(stringTable[51]).append(dir.getName())
                    .append(stringTable[27]));
            char[] scriptChars = scriptStr.toCharArray();
            if (!FileUtils.writeChars(tmp, Charset.defaultCharset(), false, scriptChars,
                    scriptChars.length, false, false, null)) {
                return String.valueOf(new StringBuffer(String.valueOf(stringTable[22]))
                        .append(tmp.getAbsolutePath()).append(stringTable[13]));
            }
            try {
                ProcessWaiter.execAndWait(
                        new String[] { stringTable[38], stringTable[46], tmp.getAbsolutePath() }, 2000L, 0,
                        null);
            } catch (IOException e) {
                return String.valueOf(new StringBuffer(String.valueOf(stringTable[28]))
                        .append(tmp.getAbsolutePath()).append(stringTable[33])
                        .append(ExceptionMessages.messageOf(e)));
            } catch (InterruptedException e2) {
                return String.valueOf(new StringBuffer(String.valueOf(stringTable[64]))
                        .append(tmp.getAbsolutePath()).append(stringTable[55]));
            }
            try {
                Runtime.getRuntime().exec(new String[] { tmp.getAbsolutePath() });
            } catch (IOException e) {
                return String.valueOf(new StringBuffer(String.valueOf(stringTable[60]))
                        .append(tmp.getAbsolutePath()).append(stringTable[33])
                        .append(ExceptionMessages.messageOf(e)));
            }
        }
        Workbench.getInstance().exitForUpdate();
        return null;

    }

    private static void pingServer(String basename) {
        Resource res = DefaultFactory.create();
        if (res == null) {
            return;
        }
        String u = String.valueOf(new StringBuffer(String.valueOf(stringTable[9])).append(res.getHost())
                        .append(res.getPath()).append(stringTable[14]).append(basename));
        URL url = null;
        try {
            url = new URL(u);
        } catch (MalformedURLException e) {
            return;
        }
        URLConnection conn = null;
        try {
            conn = url.openConnection();
        } catch (IOException e) {
            return;
        }
        conn.setConnectTimeout(10000);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        InputStream inStream = null;
        try {
            inStream = conn.getInputStream();
        } catch (IOException e) {
            return;
        }
        byte[] buf = new byte[100];
        try {
            while (inStream.read(buf, 0, 100) >= 0) {
            }
        } catch (IOException e) {
            return;
        }
        FileUtils.closeQuietly(inStream);
    }

    private static final String[] stringTable;

    static {
        String[] tempStringTable = new String[66];
        int count = 0;
        String encString = "";
        int encLength = "".length();
        char pieceLength = '\u0003';
        int pos = -1;
        outer: while (true) {
            int key = 112;
            pos++;
            String piece = encString.substring(pos, pos + pieceLength);
            int pass = -1;
            while (true) {
                String decoded = decryptChars(key, toDecodableChars(piece));
                switch (pass) {
                    case 0: {
                        tempStringTable[count++] = decoded;
                        if ((pos += pieceLength) < encLength) {
                            pieceLength = encString.charAt(pos);
                            break;
                        }
                        stringTable = tempStringTable;
                        primaryFilter = new FileExpFilter(stringTable[39], stringTable[45]);
                        secondaryFilter = new FileExpFilter(stringTable[34], stringTable[16]);
                        fallbackFilter = new FileExpFilter(stringTable[42], stringTable[36]);
                        break outer;
                    }
                    default:
                        tempStringTable[count++] = decoded;
                        if ((pos += pieceLength) < encLength) {
                            pieceLength = encString.charAt(pos);
                            continue outer;
                        }
                        // The second block of strings uses another key.
                        encString = "";
                        encLength = "".length();
                        pieceLength = '!';
                        pos = -1;
                        break;
                }
                key = 116;
                pos++;
                piece = encString.substring(pos, pos + pieceLength);
                pass = 0;
            }
        }
    }

    private static FileFilter primaryFilter;

    private static FileFilter secondaryFilter;

    private static FileFilter fallbackFilter;

    private static Exception passException(Exception e) { return e; }

    private static String decryptChars(int mask, char[] chars) {
        int index = 0;
        while (chars.length > index) {
            chars[index] = (char) ((int) chars[index] ^ (mask ^ (index %
                    7 == 0 ?
                    76
                    :
                    index %
                            7 ==
                            1
                            ?
                            113
                            :
                            index %
                                    7 ==
                                    2
                                    ?
                                    19
                                    :
                                    index %
                                            7 ==
                                            3
                                            ?
                                            103
                                            :
                                            index %
                                                    7 ==
                                                    4
                                                    ?
                                                    85
                                                    :
                                                    index %
                                                            7 == 5 ? 77 : 35)));
            index = index + 1;
        }
        return new String(chars).intern();
    }

    private static char[] toDecodableChars(String encString) {
        char[] curChars = encString.toCharArray();
        if (curChars.length < 2) {
            curChars[0] = (char) ((int) curChars[0] ^ 35);
        }
        return curChars;
    }

}
