/*
 * Lists stock resources through the inherited listing and reorders them so that files named in a
 * fixed list come first, in that list's order, and all other files follow. The class acts as its
 * own comparator: listResources sorts with it, and compare ranks each file by the position of its
 * lowercased name in the list. Permission checks are handed to ResourcePermissionService.
 */
package com.galvovex.elecroc.composer;

import java.util.Arrays;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.rights.Permission;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.StockService;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

public class ElecrocStockService extends StockService implements Comparator<Object> {

    /**
     * Sort ranks follow list position, so index 0 sorts first; lookup uses lowercased names, so
     * only lowercase entries can match.
     */
    private static final List<String> DEFAULT_STOCK_FILENAMES = Arrays.asList(new String[] {
            "4ffbf6e7-9dae-43ef-bd3d-6978bd225a7e.xml",
            "ec396c7f-0270-434d-91d9-ebd98421ff70.xml",
            "e909b44f-a52a-4b98-8ad3-7435219b6f19.xml",
            "2e8711c0-6688-47b3-a4ba-9b35fd4f6342.xml",
            "a934c26e-9fef-4f83-bded-fd3258ffd5b8.xml",
            "fd5f9119-cde1-4e2c-aa63-094a940334b4.xml",
            "f0976730-813d-4d49-b282-21aaaa444882.xml",
            "5f13940d-d47f-4672-98bc-bb585bef5a44.xml"
    });

    public ElecrocStockService(FileSystemService fsService) {
        super(fsService);
    }

    @Override
    protected Object[] listResources() throws IOException {
        // 按照定义好的文件名，进行一下排序

        Object[] stockFiles = super.listResources();
        // This is a stable object sort, so files missing from the list keep the order the
        // superclass listed them in.
        Arrays.sort(stockFiles, this);

        return stockFiles;
    }

    @Override
    public Permission getPermission(Stock stock) {
        // The result is the same for every stock.
        return ResourcePermissionService.getResourcePermission();
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Any element that is not a GangingRemoteFile makes the cast throw ClassCastException
        // during the sort.
        GangingRemoteFile file1 = (GangingRemoteFile) o1;
        GangingRemoteFile file2 = (GangingRemoteFile) o2;
        String fileName1 = file1.getName().toLowerCase();
        String fileName2 = file2.getName().toLowerCase();

        int index1 = DEFAULT_STOCK_FILENAMES.indexOf(fileName1);
        int index2 = DEFAULT_STOCK_FILENAMES.indexOf(fileName2);

        // Example: an unlisted file against one at index 3 returns 1, so the listed file sorts
        // first; files at indices 1 and 4 return -3, so the first stays ahead.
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
