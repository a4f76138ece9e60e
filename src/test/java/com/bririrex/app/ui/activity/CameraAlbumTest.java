package com.bririrex.app.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.media.VAlbum;
import com.bririrex.app.sdk.bz.media.VBaseFile;
import com.cam.ami_app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;

/** The album of the connected camera lists the files on its card. */
@RunWith(RobolectricTestRunner.class)
public class CameraAlbumTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        File card = StandInCamera.start();
        Files.write(new File(card, "20240105103000_60.mp4").toPath(), new byte[]{1, 2, 3, 4});
        Files.write(new File(card, "20240105103045.jpg").toPath(), new byte[]{8, 9});
    }

    @Test
    public void listsTheFilesOnTheCamerasCard() throws Exception {
        DeviceInfo camera = StandInCamera.openAndConnect();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumThumbActivity2New.class);
        intent.putExtra("file_list_key", VAlbum.getAlbumIdByFile(camera));
        intent.putExtra("title_key", camera.ssid);
        AlbumThumbActivity2New album = Robolectric.buildActivity(AlbumThumbActivity2New.class, intent).setup().get();
        AdapterView<?> grid = album.findViewById(R.id.gridview);
        Set<String> shown = new TreeSet<>();
        StandInCamera.waitFor(() -> {
            Adapter files = grid.getAdapter();
            shown.clear();
            for (int i = 0; i < files.getCount(); i++) {
                if (files.getItem(i) instanceof VBaseFile) {
                    shown.add(((VBaseFile) files.getItem(i)).name);
                }
            }
            return shown.size() == 2;
        });
        assertEquals(Set.of("20240105103000_60.mp4", "20240105103045.jpg"), shown);
    }
}
