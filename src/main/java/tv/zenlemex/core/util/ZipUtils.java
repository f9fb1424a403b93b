/*
 * Reads, extracts and builds ZIP archives with java.util.zip. findEntry, listEntries and unzip
 * walk entries in order through a ZipInputStream, while openEntry opens one entry by exact name
 * through ZipFile. unzip writes entries under an output directory and leaves any file already
 * present untouched. addToZip recurses over a directory tree into a caller-owned ZipOutputStream.
 * zipFile wraps addToZip for one source path, and zipFiles writes a flat list of files as entries
 * named by their base names; both return null unless the output name ends in ".zip".
 */
package tv.zenlemex.core.util;

import image.loader.log.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

	private final static String logTag = "h0";

	public final static int bufferSize = 4096;

	/**
	 * 根据压缩文件的相对路径查找entry
	 * @param zipFileString 压缩文件的路径
	 * @param fileString 要在压缩文件中查找的文件相对路径
	 * @return 在压缩文件中查找到的entry
	 * @throws Exception
	 */
	public static File findEntry(String zipFileString, String fileString) throws Exception {
		// Matching is a plain string suffix test on entry names in archive order, so the first
		// entry whose name ends with fileString wins. The returned File only carries the entry's
		// relative name; nothing is extracted.
		ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
		ZipEntry zipEntry;
		String szName = "";

		while ((zipEntry = inZip.getNextEntry()) != null) {
			szName = zipEntry.getName();
			if (szName.endsWith(fileString)) {
				File ret = new File(szName);
				inZip.close();
				return ret;
			}
		}
		inZip.close();
		return null;
	}

	/**
	 * 获取所有压缩文件的内容列表
	 * @param zipFileString 压缩文件路径
	 * @param bContainFolder 列表是否包括文件夹
	 * @param bContainFile 列表是否包括文件
	 * @throws Exception
	 */
	public static List<File> listEntries(String zipFileString, boolean bContainFolder, boolean bContainFile)
			throws Exception {
		List<File> listFiles = new ArrayList<File>();
		ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
		ZipEntry zipEntry;
		String szName = "";

		while ((zipEntry = inZip.getNextEntry()) != null) {
			szName = zipEntry.getName();

			// ZIP directory entry names end with "/", so the last character is removed; for
			// example "res/" becomes "res".
			if (zipEntry.isDirectory()) {
				// get the folder name
				szName = szName.substring(0, szName.length() - 1);
				File folder = new File(szName);
				if (bContainFolder) {
					listFiles.add(folder);
				}

			} else {
				File file = new File(szName);
				DebugLog.e("ZipUtils", "file path"+ file.getPath() + "," + file.getAbsolutePath());
				if (bContainFile) {
					listFiles.add(file);
				}
			}
		}
		inZip.close();
		return listFiles;
	}

	/**
	 * 解压缩指定的压缩文件到输出路径。
	 * @param zipFileString 压缩文件路径
	 * @param outPathString 输出路径
	 * @throws Exception
	 */
	public static void unzip(String zipFileString, String outPathString) throws Exception {
		ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
		ZipEntry zipEntry;
		String szName = "";
		// entries resolving outside this directory are skipped
		String outDirPath = new File(outPathString).getCanonicalPath();
		// The trailing separator stops a sibling such as "/data/outer" from passing the startsWith
		// check for "/data/out".
		if (!outDirPath.endsWith(File.separator)) {
			outDirPath = outDirPath + File.separator;
		}
		while ((zipEntry = inZip.getNextEntry()) != null) {
			szName = zipEntry.getName();
			if (zipEntry.isDirectory()) {
				// Removes the "/" that ends every directory entry name before the name is joined
				// to the output path.
				szName = szName.substring(0, szName.length() - 1);
				File folder = new File(outPathString + File.separator + szName);
				if (!folder.getCanonicalPath().startsWith(outDirPath)) {
					continue;
				}
				// Existing files and folders are never overwritten, so extracting twice into the
				// same directory keeps the first copies.
				if(folder.exists()){
					continue;
				}
				createParentDirs(folder);
				 folder.mkdirs();
			} else {
				File file = new File(outPathString + File.separator + szName);
				if (!file.getCanonicalPath().startsWith(outDirPath)) {
					continue;
				}
				if(file.exists()){
					 continue;
				}
				createParentDirs(file);
				 file.createNewFile();
				// get the output stream of the file
				FileOutputStream out = new FileOutputStream(file);
				// inZip.read returns -1 at the end of the current entry, so each output file
				// receives only its own entry's bytes.
				byte[] buffer = new byte[1024];
				int nLen;
				while ((nLen = inZip.read(buffer)) != -1) {
					out.write(buffer, 0, nLen);
					out.flush();
				}
				out.close();
			}
		}
		inZip.close();
	}

	/**
	 * 打开压缩文件中的指定路径的文件流。
	 * @param zipFileString 压缩文件路径
	 * @param fileString 文件在压缩文件中的路径
	 * @return 压缩文件中的指定路径的文件流。
	 * @throws Exception
	 */
	public static InputStream openEntry(String zipFileString, String fileString) throws Exception {
		// The entry name must match exactly, including its directory prefix. The caller reads and
		// closes the returned stream.
		ZipFile zf = new ZipFile(zipFileString);
		ZipEntry ze = zf.getEntry(fileString);
		InputStream in = zf.getInputStream(ze);
		return in;
	}

	/**
	 * 将文件压缩到已打开的压缩文件流中。
	 * <pre>
	 * 注意：调用本方法前不要关闭zipOutputSteam。
	 * 调用本方法后，最后要调用如下语句：
	 * <code>
     *			zipOutputSteam.finish();
     *			zipOutputSteam.close();
     *   </code>
	 * </pre>
	 * @param folderString 文件在磁盘中的文件夹
	 * @param fileString 文件要压缩到的压缩文件中的相对路径
	 * @param zipOutputSteam 已打开的压缩文件输出流
	 * @throws Exception
	 */
	public static void addToZip(String folderString, String fileString, ZipOutputStream zipOutputSteam)
			throws Exception {
		if (zipOutputSteam == null)
			return;
		// folderString is joined without a separator, so it must end with one. zipFile passes the
		// parent path plus File.separator.
		File file = new File(folderString + fileString);
		if (file.isFile()) {
			// The entry name is the relative path, so the archive keeps the tree under the
			// source's own name. For example, "/data/logs" produces entries like "logs/a.txt".
			ZipEntry zipEntry = new ZipEntry(fileString);
			FileInputStream inputStream = new FileInputStream(file);
			zipOutputSteam.putNextEntry(zipEntry);
			int len;
			byte[] buffer = new byte[bufferSize];
			while ((len = inputStream.read(buffer)) != -1) {
				zipOutputSteam.write(buffer, 0, len);
			}
			inputStream.close();
			zipOutputSteam.closeEntry();
		} else {
			// folder
			String fileList[] = file.list();
			// no sub file
			if (fileList.length <= 0) {
				// An empty directory still gets an entry, named with a trailing separator, so it
				// is recreated on extraction.
				ZipEntry zipEntry = new ZipEntry(fileString + File.separator);
				zipOutputSteam.putNextEntry(zipEntry);
				zipOutputSteam.closeEntry();
			}
			// sub folders
			for (int i = 0; i < fileList.length; i++) {
				addToZip(folderString, fileString + File.separator + fileList[i],
						zipOutputSteam);
			}
		}
	}

	/**
	 * 将指定的文件压缩到指定路径的压缩文件
	 * @param srcFileString 文件路径
	 * @param zipFileString 目标压缩文件路径
	 * @throws Exception
	 */
	public static File zipFile(String srcFileString, String zipFileString) throws Exception {
		// 1. 创建压缩文件
		File zipFile = new File(zipFileString);
		// The parent directory is created before the name check, so it exists even when null is
		// returned.
		FileUtils.ensureDirectory(zipFile.getParent());
		if (!zipFile.getName().endsWith(".zip")) {
            DebugLog.e(logTag, "压缩包文件名异常，zipFile={}" + zipFile.getPath());
			return null;
		}
		// createNewFile does nothing for an existing file, and the FileOutputStream opened next
		// truncates it in either case.
		zipFile.createNewFile();
		// 2. 创建压缩文件流
		ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFileString));
		// 3. 添加要压缩的文件到压缩文件流
		File sourceFile = new File(srcFileString);
		// Splits the source into parent directory and name so that entries start at the source's
		// own name rather than at an absolute path.
		addToZip(sourceFile.getParent() + File.separator, sourceFile.getName(), zipOutputStream);
		zipOutputStream.finish();
		zipOutputStream.close();
		return zipFile;
	}

	/**
	 * 递归创建父目录
	 * @param file  当前的文件或目录
	 */
	private static void createParentDirs(File file){
		// Stops at the first ancestor that exists. Otherwise it recurses upward and creates each
		// missing parent on the way back down.
		if(file.getParentFile().exists() || file.isDirectory()){
			return ;
		}
		File parent = file.getParentFile();
		createParentDirs(parent);
		parent.mkdirs();
	}

    /**
     * 将指定的文件压缩到指定路径的压缩文件
     *
     * @param srcFiles      要压缩的文件列表
     * @param outZipFileStr 输出zip文件
     * @return 压缩成功返回的文件
     * @throws RuntimeException 压缩失败抛出异常
     */
    public static File zipFiles(List<File> srcFiles, String outZipFileStr) throws RuntimeException {
        // Start time for the duration written to the log once the archive is finished.
        long start = System.currentTimeMillis();

        File zipFile = new File(outZipFileStr);
        FileUtils.ensureDirectory(zipFile.getParent());
        if (!zipFile.getName().endsWith(".zip")) {
            DebugLog.e(logTag, "压缩包文件名异常，zipFile={}" + zipFile.getPath());
            return null;
        }

        ZipOutputStream zos = null;
        try {
            zipFile.createNewFile();
            // 创建文件输出流
            FileOutputStream fos = new FileOutputStream(zipFile);//目标zip文件
            /**
             * 带有校验的输出流，关联上面的文件输出流
             */
            CheckedOutputStream cos = new CheckedOutputStream(fos, new CRC32());

            //用于将数据压缩到文件
            zos = new ZipOutputStream(cos);

            for (File resFile : srcFiles) {
                byte[] buffer = new byte[bufferSize];
                /**
                 * 创建一个文件条目 ，设置条目到文件流
                 */
                ZipEntry entry = new ZipEntry(resFile.getName());

                // putNextEntry closes the previous entry, so the loop needs no closeEntry of its
                // own. The closeEntry after the loop closes the last one.
                zos.putNextEntry(entry);
                FileInputStream fis = new FileInputStream(resFile);

                // 读取原文件的内容
                int count = -1;
                while ((count = fis.read(buffer)) != -1) {
                    //写入压缩包
                    zos.write(buffer, 0, count);
                }
                fis.close();
            }
            zos.closeEntry();
            zos.finish();
            long end = System.currentTimeMillis();
            DebugLog.e(logTag, "压缩完成，耗时：" + (end - start) + " ms");
            return zipFile;
        } catch (Exception e) {
            DebugLog.e(logTag, "ZipUtil toZip exception, " + e);
            //压缩失败，抛出运行时异常
            throw new RuntimeException("zipFile error from ZipUtils", e);
        } finally {
            // Closing zos also closes the CheckedOutputStream and FileOutputStream it wraps, on
            // success and failure alike.
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                    DebugLog.e(logTag, "ZipUtil toZip close exception, " + e);
                }
            }
        }
    }
}
