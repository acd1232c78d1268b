/*
 * Serves the control point through direct synchronized Java calls, where a real DLNA renderer
 * takes SOAP actions over HTTP after SSDP discovery. A refused action gives false here instead of
 * a UPnP error fault. Times are whole seconds here instead of H:MM:SS strings.
 */
package dlna;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TV: a DLNA media renderer (AVTransport and RenderingControl) on the local
 * network, written for this project; no vendor's code. It shows and decodes nothing: it keeps the
 * state the control point sets (URI with its DIDL metadata, transport state, position, volume) and
 * answers with it, and it refuses what a renderer refuses (play with no media, pause when not
 * playing, an AVTransport instance other than 0). Discovery stays in-process: each stand-in
 * registers itself on {@link #search()}'s list when made and leaves it with {@link #unplug()}. When
 * a URI is set it reads the HLS playlist once on its own thread, as a TV loads the media, and takes
 * the summed #EXTINF lengths as the duration (0 while unknown or when the URI is no playlist).
 * The position moves only by seek, since nothing plays.
 */
public class RendererStandIn {
    public static final String NO_MEDIA_PRESENT = "NO_MEDIA_PRESENT";
    public static final String STOPPED = "STOPPED";
    public static final String PLAYING = "PLAYING";
    public static final String PAUSED_PLAYBACK = "PAUSED_PLAYBACK";

    private static final List<RendererStandIn> NETWORK = new ArrayList<>();

    private final String friendlyName;
    private String uri;
    private String metaData;
    private String state = NO_MEDIA_PRESENT;
    private int position;
    private int duration;
    private int volume = 50;

    /** Makes a TV with this name and puts it on the network. */
    public RendererStandIn(String friendlyName) {
        this.friendlyName = friendlyName;
        synchronized (NETWORK) {
            NETWORK.add(this);
        }
    }

    /** The renderers on the network now (an M-SEARCH answered in-process). */
    public static List<RendererStandIn> search() {
        synchronized (NETWORK) {
            return new ArrayList<>(NETWORK);
        }
    }

    /** Takes this TV off the network. */
    public void unplug() {
        synchronized (NETWORK) {
            NETWORK.remove(this);
        }
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    /** AVTransport SetAVTransportURI: the media is loaded and stopped at 0. */
    public synchronized boolean setAVTransportURI(int instanceId, String uri, String metaData) {
        if (instanceId != 0 || uri == null || uri.length() == 0) {
            return false;
        }
        this.uri = uri;
        this.metaData = metaData;
        state = STOPPED;
        position = 0;
        duration = 0;
        readDuration(uri);
        return true;
    }

    public synchronized boolean play() {
        if (uri == null) {
            return false;
        }
        state = PLAYING;
        return true;
    }

    public synchronized boolean pause() {
        if (!PLAYING.equals(state)) {
            return false;
        }
        state = PAUSED_PLAYBACK;
        return true;
    }

    public synchronized boolean stop() {
        if (uri == null) {
            return false;
        }
        state = STOPPED;
        position = 0;
        return true;
    }

    /** AVTransport Seek (REL_TIME), in seconds; refused past a known duration. */
    public synchronized boolean seek(int seconds) {
        if (uri == null || seconds < 0 || (duration > 0 && seconds > duration)) {
            return false;
        }
        position = seconds;
        return true;
    }

    /** RenderingControl SetVolume, 0 to 100. */
    public synchronized boolean setVolume(int volume) {
        if (volume < 0 || volume > 100) {
            return false;
        }
        this.volume = volume;
        return true;
    }

    public synchronized int getVolume() {
        return volume;
    }

    public synchronized String getTransportState() {
        return state;
    }

    /** Seconds into the media. */
    public synchronized int getPosition() {
        return position;
    }

    /** Seconds, 0 while unknown. */
    public synchronized int getDuration() {
        return duration;
    }

    public synchronized String getURI() {
        return uri;
    }

    public synchronized String getURIMetaData() {
        return metaData;
    }

    private void readDuration(final String forUri) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                int seconds = (int) Math.round(playlistLength(forUri, 2));
                synchronized (RendererStandIn.this) {
                    if (forUri.equals(uri)) {
                        duration = seconds;
                    }
                }
            }
        }, "RendererStandIn");
        t.setDaemon(true);
        t.start();
    }

    /** Sums #EXTINF of a media playlist; a master playlist is followed to its first variant. */
    private static double playlistLength(String url, int depth) {
        double total = 0;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            try {
                boolean variant = false;
                String line;
                while ((line = in.readLine()) != null) {
                    line = line.trim();
                    if (line.startsWith("#EXTINF:")) {
                        total += Double.parseDouble(line.substring(8).split(",")[0].trim());
                    } else if (line.startsWith("#EXT-X-STREAM-INF")) {
                        variant = true;
                    } else if (variant && line.length() > 0 && !line.startsWith("#")) {
                        return depth > 0 ? playlistLength(new URL(new URL(url), line).toString(), depth - 1) : 0;
                    }
                }
            } finally {
                in.close();
                conn.disconnect();
            }
        } catch (Exception e) {
            return 0;
        }
        return total;
    }
}
