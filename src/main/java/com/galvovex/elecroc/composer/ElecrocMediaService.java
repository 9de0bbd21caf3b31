/*
 * Lists media resources through the inherited listing and reorders them so that files named in a
 * fixed list come first, in that list's order, and all other files follow. The class acts as its
 * own comparator: listResources passes itself to Arrays.sort, and compare ranks each file by the
 * position of its lowercased name in the list. Permission checks are handed to
 * ResourcePermissionService.
 */
package com.galvovex.elecroc.composer;

import java.util.Arrays;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.ganging.rights.Permission;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.MediaService;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

public class ElecrocMediaService extends MediaService implements Comparator<Object> {

    /**
     * Sort ranks by position, so index 0 sorts first; names are lowercased before lookup, so
     * entries only match when written in lowercase.
     */
    private static final List<String> DEFAULT_MEDIA_FILENAMES = Arrays.asList(new String[] {
            "7b865265-9fa0-4051-9418-3834c1448500.xml",
            "b36cefb1-40bb-4f02-a270-96faa7b16eba.xml",
            "feb75aa5-c7cc-4836-851a-59a3a2b1845b.xml" ,
            "87ad47d7-86cc-481f-ad5a-cf82772bc4af.xml" ,
            "79637269-b830-410c-a556-8055ab4a2606.xml" ,
            "0998d511-44d6-49f6-bcdd-87d54eb9fafc.xml" ,
            "a27e3a2a-4860-4268-918d-13a045857d89.xml" ,
            "e59c2676-3cac-49e9-bd8e-f3e3f2ed52f5.xml"
    });

    public ElecrocMediaService(FileSystemService fsService) {
        super(fsService);
    }

    @Override
    protected Object[] listResources() throws IOException {
        // 按照定义好的文件名，进行一下排序

        Object[] mediaFiles = super.listResources();
        // Arrays.sort on an object array is stable, so files missing from the list keep the
        // relative order the superclass returned them in.
        Arrays.sort(mediaFiles, this);

        return mediaFiles;
    }

    @Override
    public Permission getPermission(Media media) {
        // The result does not depend on which media is passed.
        return ResourcePermissionService.getResourcePermission();
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Every listed element must be a GangingRemoteFile, otherwise the cast throws
        // ClassCastException during the sort.
        GangingRemoteFile file1 = (GangingRemoteFile) o1;
        GangingRemoteFile file2 = (GangingRemoteFile) o2;
        String fileName1 = file1.getName().toLowerCase();
        String fileName2 = file2.getName().toLowerCase();

        int index1 = DEFAULT_MEDIA_FILENAMES.indexOf(fileName1);
        int index2 = DEFAULT_MEDIA_FILENAMES.indexOf(fileName2);

        // Example: a listed file at index 2 against an unlisted one returns -1, so the listed file
        // comes first; two listed files at indices 2 and 0 return 2, so the second comes first.
        if (index1 == -1 && index2 == -1) {
            // 都没有定义顺序，视为相等
            return 0;
        } else if (index1 == -1 && index2 >= 0) {
            // file1没有定义，file2有定义，则file1更大
            return 1;
        } else if (index2 == -1 && index1 >= 0) {
            // file1有定义，file2没有定义，则file2更大
            return -1;
        }
        // 都有定义，按定义顺序排
        return index1 - index2;
    }

}
