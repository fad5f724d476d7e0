// Stand-in for the phone (no device here): the run command. It launches the app from its launcher
// activity inside Robolectric and reads commands from standard input, printing the screen after each:
//   tap <id or text> [n] | hold <id or text> [n] (long press; n: the n-th shown view of that id or text) | type <id or text> <text> | keys <text> | enter <id or text> (keyboard action key) | back |
//   scroll <id or text> [dp, negative: down] | allow (the permission or Bluetooth switch asked) | wait [seconds] | show | quit
//   shake (the phone) | qr <text> (held before the scanner's camera)
//   photo <image file>   (answers the app's gallery or camera request with that picture)
//   start <activity class> [--es key text] [--ei key number] [--ez key true|false]   (as Android's "am start")
//   js <JavaScript object> <method> [args...]   (the shown web page's script calls the app's bridge)
//   push <extras json>   (the user opens a push notification)
//   fragment <fragment class>   (hosts a fragment that no screen places, in an empty screen)
// {sms} and {captcha} in a command stand for the last SMS code the server sent and the captcha it showed.
package standin;

import com.velnemex.all.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Host host = new Host(SplashActivity.class);
        System.out.print(host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.contains("{")) line = codes(line);
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            System.out.println("> " + line.trim());
            try {
                switch (w[0]) {
                    case "tap": case "hold": touch(host, w[0].equals("hold"), line.trim().substring(w[0].length()).trim()); break;
                    case "type": host.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "keys": for (char c : w[1].toCharArray()) host.tap(String.valueOf(c)); break;
                    case "back": host.back(); break;
                    case "allow": host.allow(); break;
                    case "enter": host.enter(w[1]); break;
                    case "scroll": host.scroll(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 400); break;
                    case "wait": host.waitFor(w.length > 1 ? (long) (Double.parseDouble(w[1]) * 1000) : 1000); break;
                    case "start": host.launch(intent(line.trim().substring(5).trim().split("\\s+"))); break;
                    case "shake": host.shake(); break;
                    case "qr": host.showQr(line.trim().substring(2).trim()); break;
                    case "photo": host.photo(new java.io.File(w[1])); break;
                    case "js": host.js(w[1], w[2].split("\\s+")[0], w[2].contains(" ") ? w[2].substring(w[2].indexOf(' ') + 1).split("\\s+") : new String[0]); break;
                    case "push": host.push(line.trim().substring(4).trim()); break;
                    case "fragment": host.fragment(w[1]); break;
                    case "show": break;
                    case "quit": return;
                    default: System.out.println("commands: tap <id|text> [n], hold <id|text> [n], type <id|text> <text>, keys <text>, enter <id|text>, back, scroll <id|text> [dp], allow, wait [s], photo <file>, start <class> [--es|--ei|--ez key value], fragment <class>, js <object> <method> [args], push <extras>, shake, qr <text>, show, quit");
                }
            } catch (RuntimeException | java.io.IOException | com.google.zxing.WriterException e) {
                System.out.println("! " + e);
            }
            System.out.print(host.top() == null ? "== (app closed)\n" : host.screen());
            if (host.top() == null) return;
        }
    }

    /** Taps or holds "<id or text> [n]": a last number n picks the n-th shown view of that id or text (tiles sharing an id). */
    private static void touch(Host host, boolean hold, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(.+)\\s(\\d+)").matcher(key);
        int nth = 0;
        if (m.matches() && !host.shows(key)) { // a text that ends in a number stays whole
            key = m.group(1).trim();
            nth = Integer.parseInt(m.group(2));
        }
        if (hold) host.hold(key, nth);
        else host.tap(key, nth);
    }

    /** An explicit intent for an app screen with extras given as "am start" takes them. */
    private static android.content.Intent intent(String[] w) {
        android.content.Intent intent = new android.content.Intent().setClassName(org.robolectric.RuntimeEnvironment.getApplication(), w[0]);
        for (int i = 1; i + 2 < w.length; i += 3) {
            if (w[i].equals("--ei")) intent.putExtra(w[i + 1], Integer.parseInt(w[i + 2]));
            else if (w[i].equals("--ez")) intent.putExtra(w[i + 1], Boolean.parseBoolean(w[i + 2]));
            else intent.putExtra(w[i + 1], w[i + 2]);
        }
        return intent;
    }

    /** Fills in {sms} and {captcha} from the server stand-in's outbox. */
    private static String codes(String line) {
        try (java.util.Scanner s = new java.util.Scanner(new java.net.URL("http://app.shop.example/standin/outbox").openStream(), "UTF-8")) {
            com.google.gson.JsonObject box = com.google.gson.JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
            for (String key : box.keySet()) line = line.replace("{" + key + "}", box.get(key).getAsString());
        } catch (Exception e) {
            System.out.println("! no outbox: " + e);
        }
        return line;
    }
}
