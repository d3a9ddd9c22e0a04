package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ConsoleReader implements Runnable {
	private CommandHandler handler;
	private Thread worker;
	private boolean stopped;
	private boolean paused;
	
	
	public ConsoleReader(CommandHandler handler) {
		this.handler = handler;
	}
	
	public void stop() {
		stopped = true;
		if(worker != null) {
			worker.interrupt();
			ThreadUtil.sleepMillis(50);
		}
		worker = null;
	}
	
	@Override
	public void run() {
		if(stopped) return;

		worker = Thread.currentThread();
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, CharsetUtils.detectSystemCharset()));
		while(true) {
			if(stopped) return;
			if(!paused) {
				try {
					if(reader.ready()) {
						String line = reader.readLine();
						if(line != null)
							handleLine(line);
					}
				} catch(IOException ioe) {
				}
			}
				
			ThreadUtil.sleepMillis(100);
		}
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}
	
	// '%' followed by three characters encodes one character as three 6-bit groups, each offset by 32
	private String unescape(String org) {
		if(org.indexOf('%') < 0)
			return org;
		int len = org.length();
		StringBuilder sb = new StringBuilder(len);
		for(int i = 0; i < len; i++) {
			char c = org.charAt(i);
			if(c == '%') {
				if((i+3) < len) {
					c = (char)
						(((org.charAt(i+1)-32) << 12) +
						 ((org.charAt(i+2)-32) << 6) +
					 	 (org.charAt(i+3)-32));
					i += 3;
				} else {
					continue;
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}
	
	private void handleLine(String line) {
		if(line.startsWith(commandPrefixes[3])) {
			handler.handleFirstCommand();
			return;
		}
		if(line.startsWith(commandPrefixes[0])) {
			handler.handleSecondCommand();
			return;
		}
		if(line.startsWith(commandPrefixes[4])) {
			handler.handleThirdCommand();
			return;
		}
		String msg = null;
		char color = ' ';
		int delay = -1;
		if(line.startsWith(commandPrefixes[6]) && line.length() > 5)
			msg = line.substring(5);
		else if(line.startsWith(commandPrefixes[2]) && line.length() > 9) {
			color = line.charAt(6);
			int idx = line.indexOf(':', 7);
			if(idx > 0 && (idx + 1) < line.length()) {
				String dstr = line.substring(7, idx);
				try {
					delay = Integer.parseInt(dstr);
					msg = line.substring(idx+1);
				} catch(NumberFormatException e) {}
			}
		}
		if(msg == null) {
			AppLogger.log(commandPrefixes[1] + line + commandPrefixes[5]);
			return;
		}

		msg = unescape(msg);
		handler.showMessage(msg, delay, color);
	}
	
	private static final String[] commandPrefixes = decodeStrings(new String[] {"\u001fç\u0010ëÜ\u0015Æ\u0014±ä±",
			"à\u001dûÖ \u000bÆ6òÆ)ÈÆ)òÈÚåºÖÓ×;Û",
			"ËÐáÔ\u0011Õ\u001d¶Ú\u001bý",
            "óè\u001eÑßÓ",
            "â\u0005äÚ\u0011",
            "Ü\u001fïè\u001eùìÒ",
			"Âí\u0016×íÒùé",
			}, new int[] {80, 165, 28, 161, 65, 54, 214});

    private static char[] decodeChars(String s) {
        char r[] = s.toCharArray();
        if (r.length < 2) {
            r[0] ^= 31;
        }
        return r;
    }

    // XOR-decodes an obfuscated string constant
    private static String decodeString(int key, char[] r) {
        int len = r.length, i = 0;
        while (len > i) {
            switch (i % 7) {
                case 0:
                    r[i] ^= (key ^ 36);
                    break;
                case 1:
                    r[i] ^= (key ^ 60);
                    break;
                case 2:
                    r[i] ^= (key ^ 52);
                    break;
                case 3:
                    r[i] ^= (key ^ 81);
                    break;
                case 4:
                    r[i] ^= (key ^ 1);
                    break;
                case 5:
                    r[i] ^= (key ^ 32);
                    break;
                default:
                    r[i] ^= (key ^ 31);
                    break;
            }
            i++;
        }
        return new String(r).intern();
    }

    private static String[] decodeStrings(String r[], int key[]) {
        int len = key.length, i = 0;
        while (len > i) {
            r[i] = decodeString(key[i], decodeChars(r[i]));
            i = i + 1;
        }
        return r;
    }

}
