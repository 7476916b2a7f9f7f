/*
 * A plain JUnit test, with no Robolectric runner, of VideoUtils.appendVideo. It joins two MP4
 * files from the test resources, of 1 s and 2 s. It then reads the track durations of the output
 * with mp4parser: the video track must last 3 s, and the audio track must last as long as the two
 * input audio tracks added together.
 */
package com.selvobex.stopwatchreading;

import static org.junit.Assert.assertEquals;

import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.selvobex.stopwatchreading.Utils.VideoUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;

/**
 * 录像拼接：两段 1 秒、2 秒的真 MP4 接起来，音视频都和两段加起来一样长。
 */
public class VideoUtilsTest {

    /**
     * The rule gives each test a fresh folder and deletes it after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void appendedVideoLastsAsLongAsBoth() throws Exception {
        String seg1 = resource("seg1.mp4");
        String seg2 = resource("seg2.mp4");
        String out = new File(tmp.getRoot(), "append.mp4").getPath();

        VideoUtils.appendVideo(null, out, new String[]{seg1, seg2});

        // The video track must last 1 + 2 = 3 s, within 0.01 s.
        assertEquals(3.0, seconds(out, "vide"), 0.01);
        // Audio is compared against the sum of the input audio durations, not against a fixed 3 s.
        assertEquals(seconds(seg1, "soun") + seconds(seg2, "soun"), seconds(out, "soun"), 0.01);
    }

    private static String resource(String name) {
        // getResource returns null for a missing resource, so a missing file fails here with a
        // NullPointerException.
        return new File(VideoUtilsTest.class.getResource("/video/" + name).getPath()).getPath();
    }

    /** 用 mp4parser 读某类轨道的时长（秒）。 */
    private static double seconds(String path, String handler) throws IOException {
        // Only the first track whose handler matches is read; "vide" and "soun" are the MP4
        // handler types for video and audio.
        for (Track track : MovieCreator.build(path).getTracks()) {
            if (track.getHandler().equals(handler)) {
                // Duration is counted in timescale units; for example, 90000 units at a timescale
                // of 30000 give 3.0 s.
                return (double) track.getDuration() / track.getTrackMetaData().getTimescale();
            }
        }
        throw new AssertionError("没有轨道 " + handler);
    }
}
