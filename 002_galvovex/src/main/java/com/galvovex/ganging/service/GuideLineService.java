/*
 * Manages guideline templates stored under the guideline root, loading and saving them with the
 * simple helpers and granting read-write access to every template. It recognises resource files by
 * a regular expression built from the resource file extension.
 */
package com.galvovex.ganging.service;

import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleLoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleSaveHelper;
import com.galvovex.ganging.rights.Permission;

/**
 * GuideLine模板资源管理器.
 */
public class GuideLineService extends TemplateExtService {

  public GuideLineService(FileSystemService fsService) {
    super(fsService, FileSystemService.GUIDELINE_ROOT);
  }

  protected LoadHelper createLoadHelper() {
    return new SimpleLoadHelper();
  }

  protected SaveHelper createSaveHelper() {
    return new SimpleSaveHelper();
  }

  @Override
  public Permission getPermission(Template resource) {
    // The template argument is not inspected, so no guideline template is ever read-only.
    return Permission.READ_AND_WRITE;
  }

  @Override
  protected String getResourceFilePattern() {
    String extension = getResourceFileExtension();
    return getResourceFileExtension(extension);
  }

  /**
   * Drops the extension's first character, expected to be the dot, and matches a lazy base name
   * followed by a literal dot and the rest. For example, ".abc" gives (.+?)([.]abc), whose first
   * group captures the base name.
   */
  protected static String getResourceFileExtension(String extension) {
    return (new StringBuilder()).append("(.+?)([.]").append(
        extension.substring(1, extension.length())).append(")").toString();
  }
}
