/*
 * Concatenates mp4 files with mp4parser: each input is parsed, its video and audio tracks are
 * collected in input order, each group is joined into one track, and the built container is
 * written to the output path.
 */
package com.selvobex.stopwatchreading.Utils;

import android.content.Context;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述:视频处理（mp4parser）
 */
public class VideoUtils {

    /**
     * 把多段 mp4 按顺序首尾相接，写到 outPath
     */
    public static void appendVideo(Context context, String outPath, String[] inPaths) throws IOException {
        // 按轨道类型分组：视频轨 "vide"，音频轨 "soun"
        List<Track> videoTracks = new ArrayList<>();
        List<Track> audioTracks = new ArrayList<>();
        // The order of inPaths sets the playback order; tracks of any other handler type are not
        // added to either list.
        for (String path : inPaths) {
            Movie movie = MovieCreator.build(path);
            for (Track track : movie.getTracks()) {
                if (track.getHandler().equals("vide")) {
                    videoTracks.add(track);
                } else if (track.getHandler().equals("soun")) {
                    audioTracks.add(track);
                }
            }
        }
        // 录制时音视频都有，两组各接成一条轨道
        Movie result = new Movie();
        // The video track goes into the result first, then the audio track.
        result.addTrack(new AppendTrack(videoTracks.toArray(new Track[0])));
        result.addTrack(new AppendTrack(audioTracks.toArray(new Track[0])));
        Container container = new DefaultMp4Builder().build(result);
        // An existing file at outPath is overwritten, since FileOutputStream truncates it on open.
        FileOutputStream fos = new FileOutputStream(outPath);
        container.writeContainer(fos.getChannel());
        fos.close();
    }
}
