package com.galvovex.common;

import com.galvovex.common.util.ResourceLoadUtil;

public interface R {

  /** 通用 */
  static String COMMON_MARK = ResourceLoadUtil.getInstance().getResourceString("common.mark");
  static String GANGING_LAYOUT_MODIFY = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.layout.modify");
  static String GANGING_PAGECONTENT = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.pagecontent");
  static String GANGING_SIGNATURE_CLEARCONFIRM = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.signature.clearconfirm");
  static String COMMAND_BOTH_SWAP = ResourceLoadUtil.getInstance()
      .getResourceString("command.both.swap");
  static String COMMAND_QUIT = ResourceLoadUtil.getInstance().getResourceString("command.quit");
  static String COMMON_VEROFFSET = ResourceLoadUtil.getInstance().getResourceString(
      "common.veroffset");
  static String GANGING_REMOVESTEP_INVALID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.removestep.invalid");
  static String COMMAND_ADJUST_BACK = ResourceLoadUtil.getInstance().getResourceString(
      "command.adjust.back");
  static String COMMAND_BLOCKCUTTING = ResourceLoadUtil.getInstance().getResourceString(
      "command.blockcutting");
  static String COMMAND_STEPANDREPEAT = ResourceLoadUtil.getInstance().getResourceString(
      "command.stepandrepeat");
  static String GANGING_INTERACTIVE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.interactive");
  static String GANGING_CUTINIT_FAILED = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.cutinit.failed");
  static String GANGING_ONLYBLACK_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.onlyblack.modify");
  static String WORD_MOVETOTOP = ResourceLoadUtil.getInstance().getResourceString("word.movetotop");
  static String GANGING_VERPAGEGAP_ALERT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.verpagegap.alert");
  static String COMMON_HOROFFSET = ResourceLoadUtil.getInstance().getResourceString(
      "common.horoffset");
  static String COMMAND_PLATE_PREVIEW = ResourceLoadUtil.getInstance().getResourceString(
      "command.plate.preview");
  static String DIALOG_YESALL = ResourceLoadUtil.getInstance().getResourceString("dialog.YesAll");
  static String WORD_BLOCKMODE = ResourceLoadUtil.getInstance().getResourceString("word.blockmode");
  static String GANGING_COPYTEMPLATE_FAILED = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.copytemplate.failed");
  static String GANGING_BEENMODIFIED = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.beenmodified");
  static String COMMAND_GROUP = ResourceLoadUtil.getInstance().getResourceString("command.group");
  static String GANGING_NAME_EMPTYALERT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.name.emptyalert");
  static String GANGING_LAYOUT_ROWCOL_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.layout.rowcol.modify");
  static String GANGING_SIGNATURENAME_NULLTIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.signaturename.nulltip");
  static String GANGING_CTRL_POSTION = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.ctrl.postion");
  static String MESSAGE_RIGHT = ResourceLoadUtil.getInstance().getResourceString("message.right");
  static String GANGING_BLANKLAYOUT_CONFIRM = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.blanklayout.confirm");
  static String GANGING_REGISTRATION = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.registration");
  static String GANGING_FILE_NOSAME = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.file.nosame");
  static String GANGING_SMALLPAGE_HEIGHT_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.smallpage.height.modify");
  static String GANGING_GETCENTER_FAIL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.getcenter.fail");
  static String GANGING_PART_RENAMING = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.part.renaming");
  static String GANGING_SIGNATURECOPY_NONETIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.signaturecopy.nonetip");
  static String COMMAND_GUIDES_CLEAR = ResourceLoadUtil.getInstance().getResourceString(
      "command.guides.clear");
  static String GANGING_INVALID_RIGHT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.invalid.right");
  static String COMMAND_ADD_GUIDES = ResourceLoadUtil.getInstance().getResourceString(
      "command.add.guides");
  static String COMMAND_SIGNATURE_COPY = ResourceLoadUtil.getInstance().getResourceString(
      "command.signature.copy");
  static String WORD_CROP = ResourceLoadUtil.getInstance().getResourceString("word.crop");
  static String GANGING_TYPE_UNKNOW = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.type.unknow");
  static String GANGING_CUTPREVIEW_FAILED = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.cutpreview.failed");
  static String COMMON_LENGTH = ResourceLoadUtil.getInstance().getResourceString("common.length");
  static String GANGING_PART_NEW = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.part.new");
  static String GANGING_EXPORTDONE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.exportdone");
  static String GANGING_PAPER_EXISTTIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.paper.existtip");
  static String WORD_CUTLINE = ResourceLoadUtil.getInstance().getResourceString("word.cutline");
  static String GANGING_CROP_SINGLE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.crop.single");
  static String COMMON_PROPERTY = ResourceLoadUtil.getInstance().getResourceString(
      "common.property");
  static String COMMAND_TOOLBAR_SHOW = ResourceLoadUtil.getInstance().getResourceString(
      "command.toolbar.show");
  static String GANGING_PAPERPROPERTIES = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.paperproperties");
  static String GANGING_PLATE_PROPERTY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.plate.property");
  static String GANGING_PART_DELTIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.part.deltip");
  static String COMMAND_ELEMENTS_MOVE = ResourceLoadUtil.getInstance().getResourceString(
      "command.elements.move");
  static String GANGING_FEATURE = ResourceLoadUtil.getInstance().getResourceString("ganging.feature");
  static String WORD_MM = ResourceLoadUtil.getInstance().getResourceString("word.mm");
  static String COMMAND_TOOLS_BROWSING = ResourceLoadUtil.getInstance().getResourceString(
      "command.tools.browsing");
  static String GANGING_MARK_EXTERNAL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.external");
  static String COMMAND_UNGROUP_TIP = ResourceLoadUtil.getInstance().getResourceString(
      "command.ungroup.tip");
  static String GANGING_RESOLUTION_EMPTYALERT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.resolution.emptyalert");
  static String COMMAND_PAGE_BOTH = ResourceLoadUtil.getInstance().getResourceString(
      "command.page.both");
  static String GANGING_FILES_EXPORT_FAIL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.files.export.fail");
  static String COMMAND_RESET = ResourceLoadUtil.getInstance().getResourceString("command.reset");
  static String COMMAND_POSITION_CUSTOM = ResourceLoadUtil.getInstance().getResourceString(
      "command.position.custom");
  static String GANGING_ELEMENTS_HEIGHT_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.elements.height.modify");
  static String GANGING_SCALING_PROPORTION = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.scaling.proportion");
  static String GANGING_SUBMITSIGNATURE_CONFIRM = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.submitsignature.confirm");
  static String COMMAND_AUXILIARY_USE = ResourceLoadUtil.getInstance().getResourceString(
      "command.auxiliary.use");
  static String COMMAND_SHEETS_SETTING = ResourceLoadUtil.getInstance().getResourceString(
      "command.sheets.setting");
  static String GANGING_MARGIN_LEFT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.margin.left");
  static String COMMAND_TOOLS_LAYOUT = ResourceLoadUtil.getInstance().getResourceString(
      "command.tools.layout");
  static String GANGING_DEVICE_TYPE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.device.type");
  static String WORD_MARGIN = ResourceLoadUtil.getInstance().getResourceString("word.margin");
  static String COMMAND_CLOSE = ResourceLoadUtil.getInstance().getResourceString("command.close");
  static String COMMAND_ADDFILE = ResourceLoadUtil.getInstance().getResourceString(
      "command.addfile");
  static String GANGING_PLATE_MARK = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.plate.mark");
  static String COMMAND_RELATED_DEL = ResourceLoadUtil.getInstance().getResourceString(
      "command.related.del");
  static String GANGING_LAYER_STRUCTUR = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.layer.structur");
  static String COMMAND_SUBMIT = ResourceLoadUtil.getInstance().getResourceString("command.submit");
  static String WORD_SELECTNONE = ResourceLoadUtil.getInstance().getResourceString("word.selectnone");
  static String GANGING_SPOT_INSERT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.spot.insert");
  static String WORD_PAGEPOSITION = ResourceLoadUtil.getInstance().getResourceString(
      "word.pageposition");
  static String COMMON_LAYOUT = ResourceLoadUtil.getInstance().getResourceString("common.layout");
  static String COMMAND_SWAP = ResourceLoadUtil.getInstance().getResourceString("command.swap");
  static String COMMAND_ROTATE90_FRONT = ResourceLoadUtil.getInstance().getResourceString(
      "command.rotate90.front");
  static String COMMAND_BLANK_NEW = ResourceLoadUtil.getInstance().getResourceString(
      "command.blank.new");
  static String COMMAND_BLANK_NEW_TITLE = ResourceLoadUtil.getInstance().getResourceString(
      "command.blank.new.title");
  static String GANGING_VERTICALSPACE_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.verticalspace.modify");
  static String GANGING_ALT_LOCATION = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.alt.location");
  static String GANGING_TEMPLATENAME_SAME = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.templatename.same");
  static String GANGING_CROP = ResourceLoadUtil.getInstance().getResourceString("ganging.crop");
  static String GANGING_PAGEMANAGER = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.pagemanager");
  static String GANGING_FRONTBACK = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.frontback");
  static String GANGING_SIDE = ResourceLoadUtil.getInstance().getResourceString("ganging.side");
  static String COMMAND_MARK_CAPTURE = ResourceLoadUtil.getInstance().getResourceString(
      "command.mark.capture");
  static String COMMAND_VERTICAL = ResourceLoadUtil.getInstance().getResourceString(
      "command.vertical");
  static String GANGING_COORDINATE_SETTING_AXIS_ALERT = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.coordinate.setting.axis.alert");
  static String COMMON_OTHER = ResourceLoadUtil.getInstance().getResourceString("common.other");
  static String COMMON_NAME_COPY = ResourceLoadUtil.getInstance().getResourceString(
      "common.name_copy");
  static String GANGING_FOLD_THREE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.fold.three");
  static String GANGING_PREVIEW_RESOLUTION = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.preview.resolution");
  static String COMMAND_FLIP = ResourceLoadUtil.getInstance().getResourceString("command.flip");
  static String GANGING_FILES_CROP_FAIL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.files.crop.fail");
  static String GANGING_PAPER_EDIT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.paper.edit");
  static String GANGING_LAYOUT_ALIGNMENT_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.layout.alignment.modify");
  static String GANGING_DIRECTORY_EXISTTIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.directory.existtip");
  static String WORD_VIEW = ResourceLoadUtil.getInstance().getResourceString("word.view");
  static String GANGING_MARK_SETTING = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.setting");
  static String GANGING_CUTTING_SELECT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.cutting.select");
  static String GANGING_SPACING_GRID_SET = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.spacing.grid.set");
  static String GANGING_TEXT = ResourceLoadUtil.getInstance().getResourceString("ganging.text");
  static String WORD_M = ResourceLoadUtil.getInstance().getResourceString("word.m");
  static String GANGING_DEFAULT_HEIGHT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.default.height");
  static String COMMON_LEFT = ResourceLoadUtil.getInstance().getResourceString("common.left");
  static String GANGING_PAGE_SPACE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.page.space");
  static String COMMAND_MOVE = ResourceLoadUtil.getInstance().getResourceString("command.move");
  static String WORD_COLUMNSPACING = ResourceLoadUtil.getInstance().getResourceString(
      "word.columnspacing");
  static String COMMAND_AIDS = ResourceLoadUtil.getInstance().getResourceString("command.aids");
  static String GANGING_PARAMETER_ERROR = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.parameter.error");
  static String COMMAND_GUIDES_TRACK = ResourceLoadUtil.getInstance().getResourceString(
      "command.guides.track");
  static String GANGING_AREAHEIGHT_INVALID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.areaheight.invalid");
  static String GANGING_SAMESIZE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.samesize");
  static String COMMAND_ARRANGEMENT_TIP = ResourceLoadUtil.getInstance().getResourceString(
      "command.arrangement.tip");
  static String GANGING_CROSSMARK_HEIGHT_INVALID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.crossmark.height.invalid");
  static String GANGING_PLATEDEL_CONFIRM = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.platedel.confirm");
  static String COMMAND_UNLOCKPOS = ResourceLoadUtil.getInstance().getResourceString(
      "command.unlockpos");
  static String GANGING_REARRANGE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.Rearrange");
  static String WORD_ID = ResourceLoadUtil.getInstance().getResourceString("word.id");
  static String GANGING_RANGE = ResourceLoadUtil.getInstance().getResourceString("ganging.range");
  static String GANGING_PAGEMATCH = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.pagematch");
  static String GANGING_PARTS_LIST = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.parts.list");
  static String GANGING_HORSPACE_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.horspace.modify");
  static String COMMON_TYPE = ResourceLoadUtil.getInstance().getResourceString("common.type");
  static String COMMON_FONT = ResourceLoadUtil.getInstance().getResourceString("common.font");
  static String COMMON_WIDTH = ResourceLoadUtil.getInstance().getResourceString("common.width");
  static String WORD_FEET = ResourceLoadUtil.getInstance().getResourceString("word.feet");
  static String COMMON_LINELENGTH = ResourceLoadUtil.getInstance().getResourceString(
      "common.linelength");
  static String COMMAND_LAYOUT_NEW = ResourceLoadUtil.getInstance().getResourceString(
      "command.layout.new");
  static String GANGING_CONTENT_LOST = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.content.lost");
  static String GANGING_WORKSTYLE_TUMBLE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.workstyle.tumble");
  static String COMMAND_SIGNATURE_SAVE = ResourceLoadUtil.getInstance().getResourceString(
      "command.signature.save");
  static String COMMAND_ALIGNMENT_BOTTOM = ResourceLoadUtil.getInstance().getResourceString(
      "command.alignment.bottom");
  static String GANGING_MEDIASIZE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mediasize");
  static String GANGING_WORKSTYLE_TURN = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.workstyle.turn");
  static String COMMAND_PREFERENCE = ResourceLoadUtil.getInstance().getResourceString(
      "command.preference");
  static String WORD_DIRECTION = ResourceLoadUtil.getInstance().getResourceString("word.direction");
  static String WORD_HORIZONTALOFFSET = ResourceLoadUtil.getInstance().getResourceString(
      "word.horizontaloffset");
  static String GANGING_REPLACEMENT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.replacement");
  static String GANGING_ERROR_UNKNOW = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.error.unknow");
  static String GANGING_KNOCKOUT_SETTING = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.knockout.setting");
  static String WORD_ALIGNMENT = ResourceLoadUtil.getInstance().getResourceString("word.alignment");
  static String GANGING_MARK_IMPOSEMARK = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.imposemark");
  static String GANGING_PLATE_SAMESIZE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.plate.samesize");
  static String COMMAND_FOLD = ResourceLoadUtil.getInstance().getResourceString("command.fold");
  static String GANGING_LINEWIDTH_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.linewidth.modify");
  static String GANGING_CROPPAGE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.croppage");
  static String GANGING_BLEEDING_DEFAULT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.bleeding.default");
  static String GANGING_PAGE_WIDTH = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.page.width");
  static String GANGING_AREAWIDTH_INVALID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.areawidth.invalid");
  static String COMMON_SURFACENAME = ResourceLoadUtil.getInstance().getResourceString(
      "common.surfacename");
  static String WORD_VERTICALOFFSET = ResourceLoadUtil.getInstance().getResourceString(
      "word.verticaloffset");
  static String COMMAND_PLATES_EDIT = ResourceLoadUtil.getInstance().getResourceString(
      "command.plates.edit");
  static String GANGING_MARK_T = ResourceLoadUtil.getInstance().getResourceString("ganging.mark.t");
  static String GANGING_ELEMENTS_WIDTH_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.elements.width.modify");
  static String GANGING_USAGE_FREQUENCY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.usage.frequency");
  static String GANGING_RESOURCES_EXPORT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.resources.export");
  static String GANGING_TARGET_ELEMENT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.target.element");
  static String COMMON_SPOT = ResourceLoadUtil.getInstance().getResourceString("common.spot");
  static String GANGING_CREATEDIRECTORY_FAILED = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.createdirectory.failed");
  static String COMMAND_IMPORT = ResourceLoadUtil.getInstance().getResourceString("command.import");
  static String COMMAND_MORE = ResourceLoadUtil.getInstance().getResourceString("command.more");
  static String GANGING_PAPER = ResourceLoadUtil.getInstance().getResourceString("ganging.paper");
  static String COMMAND_CENTER_HORVER = ResourceLoadUtil.getInstance().getResourceString(
      "command.center.horver");
  static String GANGING_GANGING_TEMPLATE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.ganging.template");
  static String GANGING_GRID_SPACING = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.grid.spacing");
  static String WORD_SAMESIZE = ResourceLoadUtil.getInstance().getResourceString("word.samesize");
  static String GANGING_LINE_SINGLE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.line.single");
  static String GANGING_SPREAD_MERGE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.spread.merge");
  static String COMMAND_RELATED_DELTIP = ResourceLoadUtil.getInstance().getResourceString(
      "command.related.deltip");
  static String GANGING_CMYKSTRIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.cmykstrip");
  static String WORD_PIXEL = ResourceLoadUtil.getInstance().getResourceString("word.pixel");
  static String GANGING_IMPOSITION_SIGNATURE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.imposition.signature");
  static String WORD_PAGESIZE = ResourceLoadUtil.getInstance().getResourceString("word.pagesize");
  static String GANGING_COORDINATE_SETTING_AXIS = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.coordinate.setting.axis");
  static String GANGING_SCALING_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.scaling.modify");
  static String COMMON_TEMPLATE_DIR = ResourceLoadUtil.getInstance().getResourceString(
      "common.template.dir");
  static String WORD_BOTH = ResourceLoadUtil.getInstance().getResourceString("word.both");
  static String COMMON_TIME = ResourceLoadUtil.getInstance().getResourceString("common.time");
  static String GANGING_AREA_FILL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.area.fill");
  static String GANGING_GROUP_BOX = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.group.box");
  static String GANGING_BLEEDING_INVALID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.bleeding.invalid");
  static String GANGING_CHAR_ONLY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.char.only");
  static String COMMAND_ZOOMTO_OBJECT = ResourceLoadUtil.getInstance().getResourceString(
      "command.zoomto.object");
  static String COMMAND_SIGNATURE_DELETE = ResourceLoadUtil.getInstance().getResourceString(
      "command.signature.delete");
  static String GANGING_RENAME_FAIL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.rename.fail");
  static String GANGING_INNERCROP_SHOW = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.innercrop.show");
  static String GANGING_NEWSIGNATURE_CLICK = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.newsignature.click");
  static String GANGING_SMALLPAGE_WIDTH_INVALID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.smallpage.width.invalid");
  static String GANGING_ONLYBLACK_EXCEPT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.onlyblack.except");
  static String GANGING_FILEINFO = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.fileinfo");
  static String COMMAND_CLOSEOTHER = ResourceLoadUtil.getInstance().getResourceString(
      "command.closeother");
  static String GANGING_COMMENTSFONT_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.commentsfont.modify");
  static String WORD_NAME = ResourceLoadUtil.getInstance().getResourceString("word.name");
  static String GANGING_MARGIN_TOP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.margin.top");
  static String GANGING_MARK_BYPASSING = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.bypassing");
  static String GANGING_GETCENTER_CHANGE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.getcenter.change");
  static String GANGING_GUIDE = ResourceLoadUtil.getInstance().getResourceString("ganging.guide");
  static String WORD_ENGLISH = ResourceLoadUtil.getInstance().getResourceString("word.english");
  static String WORD_CROSS = ResourceLoadUtil.getInstance().getResourceString("word.cross");
  static String COMMAND_TEMPLATE_SAVEAS = ResourceLoadUtil.getInstance().getResourceString(
      "command.template.saveas");
  static String COMMAND_ZOOM_IN = ResourceLoadUtil.getInstance().getResourceString(
      "command.zoom.in");
  static String COMMON_RESOLUTION = ResourceLoadUtil.getInstance().getResourceString(
      "common.resolution");
  static String GANGING_DEL_FAIL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.del.fail");
  static String GANGING_DIR_NEW = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.dir.new");
  static String COMMON_BOTTOM = ResourceLoadUtil.getInstance().getResourceString("common.bottom");
  static String GANGING_ELEMENTGROUP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.elementgroup");
  static String GANGING_GUIDE_RANGE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.guide.range");
  static String GANGING_WINDOW_LEFT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.window.left");
  static String WORD_CM = ResourceLoadUtil.getInstance().getResourceString("word.cm");
  static String COMMAND_GUIDES_LOCK = ResourceLoadUtil.getInstance().getResourceString(
      "command.guides.lock");
  static String GANGING_BLEEDING_BOX = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.bleeding.box");
  static String WORD_MAXIMIZE = ResourceLoadUtil.getInstance().getResourceString("word.maximize");
  static String GANGING_PAGE_CENTER = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.page.center");
  static String MESSAGE_INFO = ResourceLoadUtil.getInstance().getResourceString("message.info");
  static String COMMAND_BLANK_ADD = ResourceLoadUtil.getInstance().getResourceString(
      "command.blank.add");
  static String COMMAND_BLEEDING_SHOW = ResourceLoadUtil.getInstance().getResourceString(
      "command.bleeding.show");
  static String GANGING_IMAGE_LOADING = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.image.loading");
  static String GANGING_LINELENGTH_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.linelength.modify");
  static String MESSAGE_BLANK = ResourceLoadUtil.getInstance().getResourceString("message.Blank");
  static String COMMON_TOP = ResourceLoadUtil.getInstance().getResourceString("common.top");
  static String GANGING_PLATE_EXCEEDS = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.plate.exceeds");
  static String GANGING_SIGNATURESUBMIT_ALERT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.signaturesubmit.alert");
  static String COMMAND_FLIP_HORIZONTAL = ResourceLoadUtil.getInstance().getResourceString(
      "command.flip.horizontal");
  static String GANGING_SPACE_VERTICAL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.space.vertical");
  static String GANGING_MARK_COLOR_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.color.modify");
  static String GANGING_PAGE_CUT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.page.cut");
  static String COMMAND_PAGE_ADD = ResourceLoadUtil.getInstance().getResourceString(
      "command.page.add");
  static String GANGING_IMPORTDONE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.importdone");
  static String GANGING_FILE_TYPE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.file.type");
  static String GANGING_FILE_GENERATES = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.file.generates");
  static String COMMAND_GANGING_AUTOMATIC = ResourceLoadUtil.getInstance().getResourceString(
      "command.ganging.automatic");
  static String GANGING_COORDINATES_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.coordinates.modify");
  static String GANGING_COORDINATE_SETTING_ORIGINLOCATION = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.coordinate.setting.originlocation");
  static String WORD_POSITION = ResourceLoadUtil.getInstance().getResourceString("word.position");
  static String GANGING_ANCHOR_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.anchor.modify");
  static String GANGING_DEFAULT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.default");
  static String GANGING_FOLDINGMARK_HEIGHT_INVALID = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.foldingmark.height.invalid");
  static String COMMAND_PAGES_SELECTALL = ResourceLoadUtil.getInstance().getResourceString(
      "command.pages.selectall");
  static String GANGING_PART_COUNT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.part.count");
  static String COMMAND_PAGE_REPLACE = ResourceLoadUtil.getInstance().getResourceString(
      "command.page.replace");
  static String COMMON_PLATE = ResourceLoadUtil.getInstance().getResourceString("common.plate");
  static String COMMAND_ZOOM_FIT = ResourceLoadUtil.getInstance().getResourceString(
      "command.zoom.fit");
  static String GANGING_PART_DEL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.part.del");
  static String GANGING_SELECTED_OBJECT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.selected.object");
  static String COMMAND_COPY = ResourceLoadUtil.getInstance().getResourceString("command.copy");
  static String WORD_PLAIN = ResourceLoadUtil.getInstance().getResourceString("word.plain");
  static String WORD_PART = ResourceLoadUtil.getInstance().getResourceString("word.part");
  static String GANGING_UNDETERMINED = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.undetermined");
  static String COMMON_FIRST = ResourceLoadUtil.getInstance().getResourceString("common.first");
  static String COMMON_DUOTONE = ResourceLoadUtil.getInstance().getResourceString("common.duotone");
  static String WORD_UNIT = ResourceLoadUtil.getInstance().getResourceString("word.unit");
  static String GANGING_PLATEHEIGHT_LARGER = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.plateheight.larger");
  static String COMMON_ELEMENTS = ResourceLoadUtil.getInstance().getResourceString(
      "common.elements");
  static String GANGING_PDF_SELECT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.pdf.select");
  static String GANGING_SPOTBAR = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.spotbar");
  static String GANGING_DIR_NULLTIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.dir.nulltip");
  static String WORD_MOVETOBOTTOM = ResourceLoadUtil.getInstance().getResourceString(
      "word.movetobottom");
  static String COMMAND_NEW = ResourceLoadUtil.getInstance().getResourceString("command.new");
  static String WORD_BACK = ResourceLoadUtil.getInstance().getResourceString("word.back");
  static String GANGING_INVALID_LEFT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.invalid.left");
  static String GANGING_TEMPLATE_EXPORT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.template.export");
  static String COMMAND_TOOLBAR_PREVIEW = ResourceLoadUtil.getInstance().getResourceString(
      "command.toolbar.preview");
  static String GANGING_GRIDSPACING_INVALID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.gridspacing.invalid");
  static String GANGING_STEPSCALE_COLOR_MODIFY = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.stepscale.color.modify");
  static String WORD_INCH = ResourceLoadUtil.getInstance().getResourceString("word.inch");
  static String GANGING_REDO = ResourceLoadUtil.getInstance().getResourceString("ganging.redo");
  static String WORD_REVERSESELECT = ResourceLoadUtil.getInstance().getResourceString(
      "word.reverseselect");
  static String WORD_DOWN = ResourceLoadUtil.getInstance().getResourceString("word.down");
  static String GANGING_OBJECT_SELECT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.object.select");
  static String GANGING_MARK_SINGLE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.single");
  static String GANGING_OBJECT_GROUP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.object.group");
  static String GANGING_OTHER_PROPERTIES = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.other.properties");
  static String GANGING_COORDINATE_SETTING_CUSTOM = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.coordinate.setting.custom");
  static String WORD_SEARCH = ResourceLoadUtil.getInstance().getResourceString("word.search");
  static String GANGING_NAVIGATOR = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.navigator");
  static String COMMAND_GANGING_INCREMENTAL = ResourceLoadUtil.getInstance().getResourceString(
      "command.ganging.incremental");
  static String GANGING_COPY_FAILED = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.copy.failed");
  static String COMMAND_SMARTSTEP = ResourceLoadUtil.getInstance().getResourceString(
      "command.smartstep");
  static String GANGING_ROLLPULL_LENGTH_INVALID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.rollpull.length.invalid");
  static String GANGING_FILE_EXISTTIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.file.existtip");
  static String GANGING_OBJECT_DEL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.object.del");
  static String COMMAND_TEMPLATE_SAVE = ResourceLoadUtil.getInstance().getResourceString(
      "command.template.save");
  static String COMMON_PAGENUMBER = ResourceLoadUtil.getInstance().getResourceString(
      "common.pagenumber");
  static String GANGING_PAGE_NUMBERS = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.page.numbers");
  static String COMMON_LAST = ResourceLoadUtil.getInstance().getResourceString("common.last");
  static String COMMON_ZOOMOUT = ResourceLoadUtil.getInstance().getResourceString("common.zoomout");
  static String GANGING_TO_BLEEDING = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.to.bleeding");
  static String GANGING_HALF_INSERT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.half.insert");
  static String GANGING_FONT_INSERT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.font.insert");
  static String WORD_FACTORY = ResourceLoadUtil.getInstance().getResourceString("word.factory");
  static String GANGING_SUBMITSIGNATURE_CHOOSE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.submitsignature.choose");
  static String COMMON_CYAN = ResourceLoadUtil.getInstance().getResourceString("common.cyan");
  static String GANGING_SIGNATURENAME_EXISTTIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.signaturename.existtip");
  static String GANGING_BLOCK_INSERT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.block.insert");
  static String GANGING_TEMPLATE_NULLTIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.template.nulltip");
  static String GANGING_COORDINATE_SETTING_TITLE = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.coordinate.setting.title");
  static String GANGING_PAPER_EXCEEDS = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.paper.exceeds");
  static String COMMAND_ABOUT = ResourceLoadUtil.getInstance().getResourceString("command.about");
  static String GANGING_PLUGIN_NEWSPAPER = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.plugin.newspaper");
  static String GANGING_CTRL_COORDINATE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.ctrl.coordinate");
  static String COMMAND_REFRESH = ResourceLoadUtil.getInstance().getResourceString(
      "command.refresh");
  static String GANGING_CLOCKWISE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.clockwise");
  static String COMMAND_ZOOM_BE = ResourceLoadUtil.getInstance().getResourceString(
      "command.zoom.be");
  static String GANGING_MIN = ResourceLoadUtil.getInstance().getResourceString("ganging.min");
  static String DIALOG_CANCEL = ResourceLoadUtil.getInstance().getResourceString("dialog.Cancel");
  static String GANGING_INVALID_TOP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.invalid.top");
  static String GANGING_GROUP_BYPASSING = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.group.bypassing");
  static String WORD_RENAME = ResourceLoadUtil.getInstance().getResourceString("word.rename");
  static String GANGING_PAGEMATCH_ASSIGN = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.pagematch.assign");
  static String GANGING_RESOURCES_SHOW = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.resources.show");
  static String WORD_DEGREE = ResourceLoadUtil.getInstance().getResourceString("word.degree");
  static String COMMON_BLANK = ResourceLoadUtil.getInstance().getResourceString("common.blank");
  static String GANGING_MARK_PARAMETER = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.parameter");
  static String GANGING_ELEMENTS_PASTE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.elements.paste");
  static String WORD_FRONT = ResourceLoadUtil.getInstance().getResourceString("word.front");
  static String GANGING_ONLY_BLACK = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.only.black");
  static String GANGING_CROPMARK_WIDTH_INVALID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.cropmark.width.invalid");
  static String GANGING_FILE_EXIST = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.file.exist");
  static String COMMAND_ZOOM_OUT = ResourceLoadUtil.getInstance().getResourceString(
      "command.zoom.out");
  static String GANGING_FRONTBACK_LOCK = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.frontback.lock");
  static String GANGING_DEL_TIP2 = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.del.tip2");
  static String COMMON_GREEN = ResourceLoadUtil.getInstance().getResourceString("common.green");
  static String GANGING_DEL_TIP1 = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.del.tip1");
  static String GANGING_SIGNATURE_INFO = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.signature.info");
  static String GANGING_LOADIMAGE_FAILED = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.loadimage.failed");
  static String WORD_PREVIEW = ResourceLoadUtil.getInstance().getResourceString("word.preview");
  static String COMMAND_PLATE_CAPTURE = ResourceLoadUtil.getInstance().getResourceString(
      "command.plate.capture");
  static String GANGING_OPENPDF_FAILED = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.openpdf.failed");
  static String GANGING_LINE_THREE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.line.three");
  static String GANGING_SMALLPAGE_ALIGNMENT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.Smallpage.alignment");
  static String COMMAND_EDIT_GUILDES = ResourceLoadUtil.getInstance().getResourceString(
      "command.edit.guildes");
  static String GANGING_PLATENAME_EXISTTIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.platename.existtip");
  static String COMMAND_SAVE = ResourceLoadUtil.getInstance().getResourceString("command.save");
  static String GANGING_MARK_CROSS = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.cross");
  static String COMMAND_TEMPLATE_EDIT = ResourceLoadUtil.getInstance().getResourceString(
      "command.template.edit");
  static String GANGING_HORPAGEGAP_ALERT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.horpagegap.alert");
  static String GANGING_PAGEMANAGE_ASSIGN = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.pagemanage.assign");
  static String COMMON_OBJECT = ResourceLoadUtil.getInstance().getResourceString("common.object");
  static String GANGING_SAMENAME = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.samename");
  static String COMMAND_GETSTART = ResourceLoadUtil.getInstance().getResourceString(
      "command.getstart");
  static String WORD_GANGINGINFO = ResourceLoadUtil.getInstance().getResourceString(
      "word.ganginginfo");
  static String WORD_BOTTOMMARGIN = ResourceLoadUtil.getInstance().getResourceString(
      "word.bottommargin");
  static String GANGING_SIGNATURE_CUT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.signature.cut");
  static String GANGING_RELATE_COUNT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.relate.count");
  static String COMMAND_GUIDES_DEL = ResourceLoadUtil.getInstance().getResourceString(
      "command.guides.del");
  static String MESSAGE_WARN = ResourceLoadUtil.getInstance().getResourceString("message.warn");
  static String WORD_PAPERPOSITION = ResourceLoadUtil.getInstance().getResourceString(
      "word.paperposition");
  static String GANGING_SPOT_SET = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.spot.set");
  static String COMMAND_GUTTER_SELECTALL = ResourceLoadUtil.getInstance().getResourceString(
      "command.gutter.selectall");
  static String COMMAND_SIZE_CUSTOM = ResourceLoadUtil.getInstance().getResourceString(
      "command.size.custom");
  static String WORD_SUBGRID = ResourceLoadUtil.getInstance().getResourceString("word.subgrid");
  static String GANGING_LOCK_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.lock.modify");
  static String GANGING_SMALLPAGE_SIZE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.smallpage.size");
  static String COMMAND_PAPER_NEW = ResourceLoadUtil.getInstance().getResourceString(
      "command.paper.new");
  static String GANGING_MOVELINENUM_NULLTIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.movelinenum.nulltip");
  static String GANGING_ROTATION_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.rotation.modify");
  static String GANGING_PLATE_SIZE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.plate.size");
  static String GANGING_SIGNATUREDEL_CONFIRM = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.signaturedel.confirm");
  static String WORD_POUND = ResourceLoadUtil.getInstance().getResourceString("word.pound");
  static String MESSAGE_BOTTOM = ResourceLoadUtil.getInstance().getResourceString("message.bottom");
  static String COMMON_CROP = ResourceLoadUtil.getInstance().getResourceString("common.crop");
  static String GANGING_PAGENUMBER_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.pagenumber.modify");
  static String GANGING_COMPOSITE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.composite");
  static String GANGING_MARK_SOLID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.solid");
  static String GANGING_HORIZONTAL_SCALING_INVALID = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.horizontal.scaling.invalid");
  static String GANGING_OBTAINSIZE_FAILED = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.obtainsize.failed");
  static String WORD_MOVETO = ResourceLoadUtil.getInstance().getResourceString("word.moveto");
  static String WORD_MINIMIZE = ResourceLoadUtil.getInstance().getResourceString("word.minimize");
  static String COMMON_MEGENTA = ResourceLoadUtil.getInstance().getResourceString("common.megenta");
  static String GANGING_BOTTOM = ResourceLoadUtil.getInstance().getResourceString("ganging.bottom");
  static String GANGING_SPACE_HORIZONTAL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.space.horizontal");
  static String GANGING_UNDO = ResourceLoadUtil.getInstance().getResourceString("ganging.undo");
  static String GANGING_COPYRIGHT2 = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.copyright2");
  static String GANGING_COPYRIGHT1 = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.copyright1");
  static String GANGING_NAME_NULLTIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.name.nulltip");
  static String COMMAND_CENTER_VERTICAL = ResourceLoadUtil.getInstance().getResourceString(
      "command.center.vertical");
  static String GANGING_ODDPAGE_SELECT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.oddpage.select");
  static String GANGING_TEMPLATE_NEW = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.template.new");
  static String GANGING_OTHERMARKS_WIDTH_INVALID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.othermarks.width.invalid");
  static String GANGING_MARK_CROSSREVERSE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.crossreverse");
  static String GANGING_TIMES = ResourceLoadUtil.getInstance().getResourceString("ganging.times");
  static String COMMAND_UNGROUP = ResourceLoadUtil.getInstance().getResourceString(
      "command.ungroup");
  static String GANGING_TO_NETSIZE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.to.netsize");
  static String GANGING_NOEND = ResourceLoadUtil.getInstance().getResourceString("ganging.noend");
  static String GANGING_SUBMITSAVE_CONFIRM = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.submitsave.confirm");
  static String COMMAND_CLOSEALL = ResourceLoadUtil.getInstance().getResourceString(
      "command.closeall");
  static String COMMAND_CENTER_HORIZONTAL = ResourceLoadUtil.getInstance().getResourceString(
      "command.center.horizontal");
  static String COMMAND_ADD = ResourceLoadUtil.getInstance().getResourceString("command.add");
  static String GANGING_PLATENAME_NULLTIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.platename.nulltip");
  static String COMMAND_FILE_DELCONFIRM = ResourceLoadUtil.getInstance().getResourceString(
      "command.file.delConfirm");
  static String WORD_NEXT = ResourceLoadUtil.getInstance().getResourceString("word.next");
  static String COMMAND_ALIGNMENT_RIGHT = ResourceLoadUtil.getInstance().getResourceString(
      "command.alignment.right");
  static String GANGING_OTHERMARKS_HEIGHT_INVALID = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.othermarks.height.invalid");
  static String WORD_RIGHT = ResourceLoadUtil.getInstance().getResourceString("word.right");
  static String GANGING_WINDOW_RIGHT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.window.right");
  static String GANGING_BLANKPAGENAME_EXISTTIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.blankpagename.existtip");
  static String GANGING_MARK_TYPE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.type");
  static String GANGING_BACKGROUND = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.background");
  static String GANGING_COLOR_CHOOSE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.color.choose");
  static String GANGING_TO_TRIM = ResourceLoadUtil.getInstance().getResourceString("ganging.to.trim");
  static String WORD_MIN = ResourceLoadUtil.getInstance().getResourceString("word.min");
  static String COMMAND_SIGNATURE_NEW = ResourceLoadUtil.getInstance().getResourceString(
      "command.signature.new");
  static String GANGING_LAYOUT_VERTICAL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.layout.vertical");
  static String GANGING_MARK_SIDEGUIDE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.sideguide");
  static String GANGING_EDIT_ALERT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.edit.alert");
  static String COMMON_BLUE = ResourceLoadUtil.getInstance().getResourceString("common.blue");
  static String COMMAND_EDIT = ResourceLoadUtil.getInstance().getResourceString("command.edit");
  static String WORD_HOR = ResourceLoadUtil.getInstance().getResourceString("word.hor");
  static String WORD_OVERWRITEALL = ResourceLoadUtil.getInstance().getResourceString(
      "word.overwriteall");
  static String GANGING_SIGNATUREDEL_NONETIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.signaturedel.nonetip");
  static String GANGING_EVENPAGE_SELECT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.evenpage.select");
  static String COMMAND_SETTING_OTHER = ResourceLoadUtil.getInstance().getResourceString(
      "command.setting.other");
  static String COMMAND_GUIDES_SHOW = ResourceLoadUtil.getInstance().getResourceString(
      "command.guides.show");
  static String GANGING_PAGEUSAGE_INFORMATION = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.pageusage.information");
  static String GANGING_APPROLINENUM_NULLTIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.approlinenum.nulltip");
  static String WORD_PAGE = ResourceLoadUtil.getInstance().getResourceString("word.page");
  static String GANGING_MARK_INTERNAL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.internal");
  static String COMMAND_UNLOCK = ResourceLoadUtil.getInstance().getResourceString("command.unlock");
  static String COMMON_PAGEPROPERTY = ResourceLoadUtil.getInstance().getResourceString(
      "common.pageproperty");
  static String COMMAND_SIGNATURE_SAVEAS = ResourceLoadUtil.getInstance().getResourceString(
      "command.signature.saveas");
  static String GANGING_MAX = ResourceLoadUtil.getInstance().getResourceString("ganging.max");
  static String GANGING_LAYOUTPROPERTIES_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.layoutproperties.modify");
  static String COMMAND_CROP_ADD = ResourceLoadUtil.getInstance().getResourceString(
      "command.crop.add");
  static String GANGING_DIRECTOR_LOADING = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.director.loading");
  static String COMMAND_TOOLS_ZOOM = ResourceLoadUtil.getInstance().getResourceString(
      "command.tools.zoom");
  static String GANGING_SIGNATURENAME_ILLEGAL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.signaturename.illegal");
  static String GANGING_MARK_FOLD = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.fold");
  static String GANGING_SHOWHIDE_TABLECOLUMNS = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.showhide.tableColumns");
  static String GANGING_LAYOUT_THROUGHOUT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.layout.throughout");
  static String WORD_SIMPLIFIED_CHINESE = ResourceLoadUtil.getInstance().getResourceString(
      "word.simplified_chinese");
  static String WORD_PAGEINFO = ResourceLoadUtil.getInstance().getResourceString("word.pageinfo");
  static String GANGING_HORIZONTALOFFSET_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.horizontaloffset.modify");
  static String COMMAND_REPLACE_BOTH = ResourceLoadUtil.getInstance().getResourceString(
      "command.replace.both");
  static String COMMON_SURFACE = ResourceLoadUtil.getInstance().getResourceString("common.surface");
  static String GANGING_CUTTING = ResourceLoadUtil.getInstance().getResourceString("ganging.cutting");
  static String WORD_UPTIP = ResourceLoadUtil.getInstance().getResourceString("word.uptip");
  static String GANGING_STRINGALIGNMENT_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.stringalignment.modify");
  static String DIALOG_YES = ResourceLoadUtil.getInstance().getResourceString("dialog.Yes");
  static String GANGING_INSERTSOPT_SET = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.insertsopt.set");
  static String GANGING_CLIP_APPENDNAME = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.clip.appendname");
  static String COMMAND_GANGING_MANUAL = ResourceLoadUtil.getInstance().getResourceString(
      "command.ganging.manual");
  static String WORD_OVERWRITE = ResourceLoadUtil.getInstance().getResourceString("word.overwrite");
  static String WORD_BOTHSIDE = ResourceLoadUtil.getInstance().getResourceString("word.bothside");
  static String WORD_NORMAL = ResourceLoadUtil.getInstance().getResourceString("word.normal");
  static String GANGING_ZOOM1 = ResourceLoadUtil.getInstance().getResourceString("ganging.zoom1");
  static String COMMAND_MARKS_SELECTALL = ResourceLoadUtil.getInstance().getResourceString(
      "command.marks.selectall");
  static String GANGING_SPREAD_SPLIT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.spread.split");
  static String GANGING_BLOCK_SIZE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.block.size");
  static String GANGING_SYSTEM_SETTINGS = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.system.settings");
  static String COMMAND_LOCKPAGE = ResourceLoadUtil.getInstance().getResourceString(
      "command.lockpage");
  static String GANGING_SCALING_VERTICAL_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.scaling.vertical.modify");
  static String GANGING_MARK_OTHER = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.other");
  static String GANGING_VERTICALOFFSET_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.verticaloffset.modify");
  static String GANGING_RELATIVE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.relative");
  static String WORD_REPEATTIMES = ResourceLoadUtil.getInstance().getResourceString(
      "word.repeattimes");
  static String GANGING_SIGNATURE_CHECK = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.signature.check");
  static String COMMON_RESOURCE = ResourceLoadUtil.getInstance().getResourceString(
      "common.resource");
  static String COMMAND_STEP_OFFSET = ResourceLoadUtil.getInstance().getResourceString(
      "command.step.offset");
  static String COMMAND_DEL = ResourceLoadUtil.getInstance().getResourceString("command.del");
  static String GANGING_ELEMENT_DEL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.element.del");
  static String GANGING_NORESOURCE_ZIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.noresource.zip");
  static String COMMAND_BLOCK_RANKS = ResourceLoadUtil.getInstance().getResourceString(
      "command.block.ranks");
  static String GANGING_GRID = ResourceLoadUtil.getInstance().getResourceString("ganging.grid");
  static String GANGING_PAGE_NOTUSE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.page.notuse");
  static String COMMAND_CROP_ADJUST = ResourceLoadUtil.getInstance().getResourceString(
      "command.crop.adjust");
  static String WORD_PAGECOUNT = ResourceLoadUtil.getInstance().getResourceString(
      "word.pagecount");
  static String COMMAND_PAGE_DISPLAY = ResourceLoadUtil.getInstance().getResourceString(
      "command.page.display");
  static String GANGING_MARKSPACE_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.markspace.modify");
  static String GANGING_KNOCKOUT_JUDGE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.knockout.judge");
  static String GANGING_PARTNAME_NULLTIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.partname.nulltip");
  static String GANGING_OBJECT_VISIBLE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.object.visible");
  static String COMMON_CMYKBLACK = ResourceLoadUtil.getInstance().getResourceString(
      "common.cmykblack");
  static String GANGING_INVALID_BOTTOM = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.invalid.bottom");
  static String DIALOG_NO = ResourceLoadUtil.getInstance().getResourceString("dialog.No");
  static String GANGING_RESOURCES_IMPORT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.resources.import");
  static String DIALOG_OK = ResourceLoadUtil.getInstance().getResourceString("dialog.OK");
  static String COMMON_DATE = ResourceLoadUtil.getInstance().getResourceString("common.date");
  static String GANGING_OFFSETSTEP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.offsetstep");
  static String COMMAND_ADJUST_FRONT = ResourceLoadUtil.getInstance().getResourceString(
      "command.adjust.front");
  static String GANGING_STEPSCALE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.stepscale");
  static String GANGING_MARK_REFRESH = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.refresh");
  static String GANGING_COLORMODE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.colormode");
  static String COMMAND_RELATED_CLEARTIP = ResourceLoadUtil.getInstance().getResourceString(
      "command.related.cleartip");
  static String GANGING_ELEMENTS_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.elements.modify");
  static String COMMAND_ADJUST_BACKWARD = ResourceLoadUtil.getInstance().getResourceString(
      "command.adjust.backward");
  static String GANGING_SCALES = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.scales");
  static String WORD_ROWS = ResourceLoadUtil.getInstance().getResourceString("word.rows");
  static String COMMON_BLACK = ResourceLoadUtil.getInstance().getResourceString("common.black");
  static String WORD_COORDINATE = ResourceLoadUtil.getInstance().getResourceString(
      "word.coordinate");
  static String GANGING_BLANK_PAGE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.blank.page");
  static String COMMON_COLOR = ResourceLoadUtil.getInstance().getResourceString("common.color");
  static String COMMAND_FLIP_VERTICAL = ResourceLoadUtil.getInstance().getResourceString(
      "command.flip.vertical");
  static String COMMON_HELP = ResourceLoadUtil.getInstance().getResourceString("common.help");
  static String COMMON_ZIP = ResourceLoadUtil.getInstance().getResourceString("common.zip");
  static String GANGING_LINENUM_NULLTIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.linenum.nulltip");
  static String GANGING_SOMEONE_EXISTTIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.someone.existtip");
  static String COMMAND_EXPORT = ResourceLoadUtil.getInstance().getResourceString(
      "command.export");
  static String GANGING_CENTER = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.center");
  static String GANGING_PUNCHAREA = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.puncharea");
  static String GANGING_FOLDINGMARK_WIDTH_INVALID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.foldingmark.width.invalid");
  static String GANGING_NODECRYPTED = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.nodecrypted");
  static String GANGING_PAGEUSAGE_STATISTICS = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.pageusage.statistics");
  static String GANGING_NOTEXIST = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.notexist");
  static String COMMAND_PAPER_FILL = ResourceLoadUtil.getInstance().getResourceString(
      "command.paper.fill");
  static String GANGING_CHAR_CANNOT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.char.cannot");
  static String GANGING_OBJECT_CUT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.object.cut");
  static String COMMON_TRANSPARENCY = ResourceLoadUtil.getInstance().getResourceString(
      "common.transparency");
  static String GANGING_MARK_SQUARE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.square");
  static String GANGING_MARK_RECTANGLE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.rectangle");
  static String WORD_BLOCK = ResourceLoadUtil.getInstance().getResourceString("word.block");
  static String GANGING_COUNTERCLOCKWISE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.counterclockwise");
  static String COMMAND_TOOLBARS_LOCK = ResourceLoadUtil.getInstance().getResourceString(
      "command.toolbars.lock");
  static String GANGING_BASE_ELEMENT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.base.element");
  static String COMMAND_ALIGNMENT_CENTER_VERTICAL = ResourceLoadUtil.getInstance().getResourceString(
      "command.alignment.center.vertical");
  static String GANGING_PAPERWHITE_COLOR = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.paperwhite.color");
  static String GANGING_LAYOUT_PROPERTIES = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.layout.properties");
  static String GANGING_DIRECTION_CHANGE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.direction.change");
  static String GANGING_ALT_COORDINATE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.alt.coordinate");
  static String MESSAGE_LEFT = ResourceLoadUtil.getInstance().getResourceString("message.left");
  static String GANGING_SMALLPAGE_WIDTH_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.smallpage.width.modify");
  static String MESSAGE_ERROR = ResourceLoadUtil.getInstance().getResourceString("message.error");
  static String COMMAND_ROTATE90_BACK = ResourceLoadUtil.getInstance().getResourceString(
      "command.rotate90.back");
  static String GANGING_BLANK_NULLTIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.blank.nulltip");
  static String GANGING_ASSEMBLY_EXIST = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.assembly.exist");
  static String GANGING_WORKSTYLE_SINGLE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.workstyle.single");
  static String COMMAND_MARGINADJUST = ResourceLoadUtil.getInstance().getResourceString(
      "command.marginadjust");
  static String COMMAND_TOOLBAL_LIST = ResourceLoadUtil.getInstance().getResourceString(
      "command.toolbal.list");
  static String WORD_MAX = ResourceLoadUtil.getInstance().getResourceString("word.max");
  static String WORD_RESTORE = ResourceLoadUtil.getInstance().getResourceString("word.restore");
  static String GANGING_SCALED_FIT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.scaled.fit");
  static String WORD_LEFT = ResourceLoadUtil.getInstance().getResourceString("word.left");
  static String GANGING_ZOOMNOT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.zoomnot");
  static String GANGING_LINENUM_NONETIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.linenum.nonetip");
  static String WORD_LEFTMARGIN = ResourceLoadUtil.getInstance().getResourceString(
      "word.leftmargin");
  static String GANGING_SMALLPAGE_HEIGHT_INVALID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.smallpage.height.invalid");
  static String WORD_LINESPACING = ResourceLoadUtil.getInstance().getResourceString(
      "word.linespacing");
  static String COMMAND_GUIDES_DRAG = ResourceLoadUtil.getInstance().getResourceString(
      "command.guides.drag");
  static String COMMON_PROOFBAR = ResourceLoadUtil.getInstance().getResourceString("common.proofbar");
  static String GANGING_TEMPLATEPAGE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.templatepage");
  static String COMMAND_PASTE = ResourceLoadUtil.getInstance().getResourceString("command.paste");
  static String COMMAND_PASTE_HOLD = ResourceLoadUtil.getInstance().getResourceString(
      "command.paste.hold");
  static String COMMAND_ADJUST_FROWARD = ResourceLoadUtil.getInstance().getResourceString(
      "command.adjust.froward");
  static String GANGING_DEFAULT_RESET = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.default.reset");
  static String GANGING_LAYOUT_HORIZONTAL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.layout.horizontal");
  static String WORD_CUSTOM = ResourceLoadUtil.getInstance().getResourceString("word.custom");
  static String COMMAND_STEP_UNDO = ResourceLoadUtil.getInstance().getResourceString(
      "command.step.undo");
  static String COMMAND_TEMPLATE_PREVIEW = ResourceLoadUtil.getInstance().getResourceString(
      "command.template.preview");
  static String COMMAND_SIGNATURE_SUBMIT = ResourceLoadUtil.getInstance().getResourceString(
      "command.signature.submit");
  static String COMMAND_CLEAR = ResourceLoadUtil.getInstance().getResourceString("command.clear");
  static String GANGING_OFFSETSTEP_INVALID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.offsetstep.invalid");
  static String COMMAND_PAPER_ARRANGE = ResourceLoadUtil.getInstance().getResourceString(
      "command.paper.arrange");
  static String WORD_DOWNTIP = ResourceLoadUtil.getInstance().getResourceString("word.downtip");
  static String GANGING_PAGE_SIZE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.page.size");
  static String WORD_BACKFRONT = ResourceLoadUtil.getInstance().getResourceString("word.backfront");
  static String COMMAND_PLATES_NEW = ResourceLoadUtil.getInstance().getResourceString(
      "command.plates.new");
  static String COMMAND_MARKS_SHOW = ResourceLoadUtil.getInstance().getResourceString(
      "command.marks.show");
  static String GANGING_TEXT_SET = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.text.set");
  static String WORD_SAVEFAIL = ResourceLoadUtil.getInstance().getResourceString("word.saveFail");
  static String COMMAND_LOCKPOS = ResourceLoadUtil.getInstance().getResourceString(
      "command.lockpos");
  static String GANGING_COMMENTSTEXT_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.commentstext.modify");
  static String GANGING_CROPMARK_HEIGHT_INVALID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.cropmark.height.invalid");
  static String COMMON_OFFSET = ResourceLoadUtil.getInstance().getResourceString("common.offset");
  static String COMMAND_RELATED_BOTH = ResourceLoadUtil.getInstance().getResourceString(
      "command.related.both");
  static String COMMAND_REDO = ResourceLoadUtil.getInstance().getResourceString("command.redo");
  static String GANGING_VERTICAL_SCALING_INVALID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.vertical.scaling.invalid");
  static String WORD_CHOOSE_WARNNING = ResourceLoadUtil.getInstance().getResourceString(
      "word.choose.warnning");
  static String GANGING_CROPCOLUMNS_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.cropcolumns.modify");
  static String GANGING_ENCRYPTEDPDF = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.encryptedpdf");
  static String GANGING_SUBGRID_INVALID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.subgrid.invalid");
  static String GANGING_BLEEDING_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.bleeding.modify");
  static String GANGING_TEMPLATE_EXIST = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.template.exist");
  static String GANGING_ROTATE90 = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.rotate90");
  static String GANGING_LAYOUT_CANNOT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.layout.cannot");
  static String COMMON_RIGHT = ResourceLoadUtil.getInstance().getResourceString("common.right");
  static String COMMAND_ELEMENTS_CAPTURE = ResourceLoadUtil.getInstance().getResourceString(
      "command.elements.capture");
  static String GANGING_TO_HEAD = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.to.head");
  static String GANGING_COMMENTS_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.comments.modify");
  static String GANGING_BENCHMARKS = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.benchmarks");
  static String WORD_PAGEMARGIN = ResourceLoadUtil.getInstance().getResourceString(
      "word.pagemargin");
  static String COMMAND_DEFILE = ResourceLoadUtil.getInstance().getResourceString(
      "command.defile");
  static String WORD_CHOOSE = ResourceLoadUtil.getInstance().getResourceString("word.choose");
  static String GANGING_MARK_OVAL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.oval");
  static String GANGING_PART_CLEARALERT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.part.clearalert");
  static String COMMAND_UNGROUP_SELECTIONS = ResourceLoadUtil.getInstance().getResourceString(
      "command.ungroup.selections");
  static String COMMAND_REPEAT = ResourceLoadUtil.getInstance().getResourceString(
      "command.repeat");
  static String GANGING_COPYTEMPLATE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.copytemplate");
  static String COMMON_RED = ResourceLoadUtil.getInstance().getResourceString("common.red");
  static String WORD_RIGHTMARGIN = ResourceLoadUtil.getInstance().getResourceString(
      "word.rightmargin");
  static String COMMAND_HORIZONTAL = ResourceLoadUtil.getInstance().getResourceString(
      "command.horizontal");
  static String GANGING_TITLE = ResourceLoadUtil.getInstance().getResourceString("ganging.title");
  static String COMMAND_TOOLBAR_CUSTOM = ResourceLoadUtil.getInstance().getResourceString(
      "command.toolbar.custom");
  static String COMMAND_PREVIEW = ResourceLoadUtil.getInstance().getResourceString(
      "command.preview");
  static String GANGING_SPACING_GRID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.spacing.grid");
  static String GANGING_COMMENTS = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.comments");
  static String COMMAND_BORDER_CAPTURE = ResourceLoadUtil.getInstance().getResourceString(
      "command.border.capture");
  static String GANGING_TEMPLATE_IMPORT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.template.import");
  static String COMMAND_SIGNATURE_CLEAR = ResourceLoadUtil.getInstance().getResourceString(
      "command.signature.clear");
  static String GANGING_ELEMENT_GROUP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.element.group");
  static String GANGING_HEADER_COLOR = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.header.color");
  static String COMMAND_CENTER_LAYOUT = ResourceLoadUtil.getInstance().getResourceString(
      "command.center.layout");
  static String GANGING_CROPROWS_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.croprows.modify");
  static String GANGING_RESOLUTION_ALERT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.resolution.alert");
  static String GANGING_APPEARANCE_SET = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.appearance.set");
  static String GANGING_CROPPAGE_CONFIRM = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.croppage.confirm");
  static String GANGING_LAYOUTMARGIN = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.layoutmargin");
  static String WORD_KNOCKOUT = ResourceLoadUtil.getInstance().getResourceString("word.knockout");
  static String GANGING_FOLD_SINGLE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.fold.single");
  static String WORD_SHOW = ResourceLoadUtil.getInstance().getResourceString("word.show");
  static String COMMAND_GUIDES_CAPTURE = ResourceLoadUtil.getInstance().getResourceString(
      "command.guides.capture");
  static String GANGING_SELPAGE_DEL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.selpage.del");
  static String GANGING_MARK_CMYK = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.cmyk");
  static String GANGING_SAME_ALERT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.same.alert");
  static String GANGING_SAME_EXISTTIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.same.existtip");
  static String GANGING_NOLIMIT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.nolimit");
  static String COMMAND_GETSTART_FAIL = ResourceLoadUtil.getInstance().getResourceString(
      "command.getstart.fail");
  static String COMMAND_EXPLORER = ResourceLoadUtil.getInstance().getResourceString(
      "command.Explorer");
  static String GANGING_PLATE_NAME = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.plate.name");
  static String GANGING_EXCEEDPLATE_CONFIRM = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.exceedplate.confirm");
  static String COMMAND_GRID_SHOW = ResourceLoadUtil.getInstance().getResourceString(
      "command.grid.show");
  static String COMMAND_IMPOSE_SHOW = ResourceLoadUtil.getInstance().getResourceString(
      "command.impose.show");
  static String COMMAND_ALIGNMENT_TOP = ResourceLoadUtil.getInstance().getResourceString(
      "command.alignment.top");
  static String WORD_THUMB = ResourceLoadUtil.getInstance().getResourceString("word.thumb");
  static String GANGING_ELEMENT_ADJUST = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.element.adjust");
  static String GANGING_CUTTING_FINISH = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.cutting.finish");
  static String GANGING_OBJECT_COPY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.object.copy");
  static String GANGING_ROLLPULL_WIDTH_INVALID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.rollpull.width.invalid");
  static String GANGING_ROLLPULL_LINEWIDTH_INVALID = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.rollpull.linewidth.invalid");
  static String GANGING_COLOR_SET = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.color.set");
  static String COMMAND_ELEMENT_MOVE = ResourceLoadUtil.getInstance().getResourceString(
      "command.element.move");
  static String COMMAND_OBJECT_MOVE = ResourceLoadUtil.getInstance().getResourceString(
      "command.object.move");
  static String GANGING_CUSTOMMARK_REFRESH = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.custommark.refresh");
  static String GANGING_WORKSTYLE_PERFECTOR = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.workstyle.perfector");
  static String COMMON_LINEWIDTH = ResourceLoadUtil.getInstance().getResourceString(
      "common.linewidth");
  static String GANGING_LAYERSTRUCTURE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.layerstructure");
  static String GANGING_HIGH_INVALID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.high.invalid");
  static String COMMAND_RELATED_CLEAR = ResourceLoadUtil.getInstance().getResourceString(
      "command.related.clear");
  static String GANGING_TEMPLATENAME_INVALID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.templatename.invalid");
  static String GANGING_DIRECTION_STEP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.direction.step");
  static String COMMAND_ALIGNMENT = ResourceLoadUtil.getInstance().getResourceString(
      "command.alignment");
  static String GANGING_PART_CLEAR = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.part.clear");
  static String GANGING_LINESPACING_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.linespacing.modify");
  static String MESSAGE_TOP = ResourceLoadUtil.getInstance().getResourceString("message.top");
  static String GANGING_DIRECTORY_ILLEGAL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.directory.illegal");
  static String GANGING_SCALING = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.scaling");
  static String COMMAND_ALIGNMENT_CENTER_HORIZONTAL = ResourceLoadUtil.getInstance()
      .getResourceString("command.alignment.center.Horizontal");
  static String COMMAND_ROTATE = ResourceLoadUtil.getInstance().getResourceString("command.rotate");
  static String WORD_FILELIST = ResourceLoadUtil.getInstance().getResourceString("word.filelist");
  static String GANGING_OFFSETSTEP_SET = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.offsetstep.set");
  static String GANGING_FILE_NAME = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.file.name");
  static String GANGING_PAGE_HEIGHT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.page.height");
  static String GANGING_ONLYFRONT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.onlyfront");
  static String GANGING_PLATE = ResourceLoadUtil.getInstance().getResourceString("ganging.plate");
  static String COMMAND_UNFOLD = ResourceLoadUtil.getInstance().getResourceString("command.unfold");
  static String GANGING_COORDINATE_SETTING_ORIGIN_ALERT = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.coordinate.setting.origin.alert");
  static String WORD_FILESIZE = ResourceLoadUtil.getInstance().getResourceString("word.filesize");
  static String GANGING_GUIDELINE_SAVE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.guideline.save");
  static String GANGING_GUIDELINE_LOAD = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.guideline.load");
  static String GANGING_GUIDELINE_DEL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.guideline.del");
  static String GANGING_GUIDELINE_LOAD_SEL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.guideline.load.sel");
  static String GANGING_GUIDELINE_DEL_SEL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.guideline.del.sel");
  static String GANGING_GUIDELINE_DEL_TIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.guideline.del.tip");
  static String GANGING_GUIDELINE_SAME = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.guideline.same");
  static String GANGING_GUIDELINE_SAVE_TITLE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.guideline.save.title");
  static String GANGING_GUIDELINE_NAME_TIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.guideline.name.tip");
  static String GANGING_GUIDELINE_NAME_INPUT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.guideline.name.input");
  static String GANGING_MARK_PUNCH = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.punch");
  static String GANGING_CROP_SHOW = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.crop.show");
  static String GANGING_MARK_LINE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.line");
  static String GANGING_MARK_VERTICALLINE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.verticalline");
  static String COMMON_BOLD = ResourceLoadUtil.getInstance().getResourceString("common.bold");
  static String COMMAND_CROP_MOVE = ResourceLoadUtil.getInstance().getResourceString(
      "command.crop.move");
  static String COMMAND_ALIGNMENT_LEFT = ResourceLoadUtil.getInstance().getResourceString(
      "command.alignment.left");
  static String GANGING_TEMPLATE_CHOOSE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.template.choose");
  static String GANGING_AUTOGANGING = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.autoganging");
  static String COMMAND_RESOURCEIMPORT = ResourceLoadUtil.getInstance().getResourceString(
      "command.resourceimport");
  static String COMMAND_RELATED_CLEARCONFIRM = ResourceLoadUtil.getInstance().getResourceString(
      "command.related.clearConfirm");
  static String GANGING_MARK_CROP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.crop");
  static String COLOR_MONO = ResourceLoadUtil.getInstance().getResourceString("color.mono");
  static String COLOR_CMYK = ResourceLoadUtil.getInstance().getResourceString("color.cmyk");
  static String WORD_SIGNATURE = ResourceLoadUtil.getInstance().getResourceString("word.signature");
  static String COMMAND_UNDO = ResourceLoadUtil.getInstance().getResourceString("command.undo");
  static String GANGING_OPEN_FAIL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.open.fail");
  static String GANGING_RAPID = ResourceLoadUtil.getInstance().getResourceString("ganging.rapid");
  static String COMMAND_CROP_MODIFIED = ResourceLoadUtil.getInstance().getResourceString(
      "command.crop.modified");
  static String WORD_NOTOVERWRITE = ResourceLoadUtil.getInstance().getResourceString(
      "word.notoverwrite");
  static String COMMON_SONG = ResourceLoadUtil.getInstance().getResourceString("common.song");
  static String COMMAND_RELATED_ADDTIP = ResourceLoadUtil.getInstance().getResourceString(
      "command.related.addtip");
  static String GANGING_MARK_TEXT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.text");
  static String COMMON_BLACKMONO = ResourceLoadUtil.getInstance().getResourceString(
      "common.blackmono");
  static String WORD_OVERWRITENONE = ResourceLoadUtil.getInstance().getResourceString(
      "word.overwritenone");
  static String GANGING_STOCK_DELETE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.stock.delete");
  static String GANGING_RESOLUTION_BETWEEN = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.resolution.between");
  static String GANGING_ZOOM_CUSTOM = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.zoom.custom");
  static String WORD_TOPMARGIN = ResourceLoadUtil.getInstance().getResourceString(
      "word.topmargin");
  static String COMMAND_ZOOMTO_LAYOUT = ResourceLoadUtil.getInstance().getResourceString(
      "command.zoomto.layout");
  static String GANGING_TILE = ResourceLoadUtil.getInstance().getResourceString("ganging.tile");
  static String GANGING_BLOCKMODE_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.blockmode.modify");
  static String COMMAND_GETSTART_TIP = ResourceLoadUtil.getInstance().getResourceString(
      "command.getstart.tip");
  static String GANGING_WIDTH_INVALID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.width.invalid");
  static String GANGING_WORKSTYLE_SHEETWISE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.workstyle.sheetwise");
  static String GANGING_INPUT_REFRESH = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.input.refresh");
  static String GANGING_DISCARD = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.discard");
  static String GANGING_GANGING_SIGNATURE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.ganging.signature");
  static String WORD_SPACEING = ResourceLoadUtil.getInstance().getResourceString("word.spaceing");
  static String COMMON_ZOOMIN = ResourceLoadUtil.getInstance().getResourceString("common.zoomin");
  static String WORD_UP = ResourceLoadUtil.getInstance().getResourceString("word.up");
  static String GANGING_NOREGISTRATION = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.noregistration");
  static String COMMAND_CUT = ResourceLoadUtil.getInstance().getResourceString("command.cut");
  static String GANGING_EXCEEDPAPER_CONFIRM = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.exceedpaper.confirm");
  static String GANGING_ELEMENT_CUT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.element.cut");
  static String COMMON_INNERCROP = ResourceLoadUtil.getInstance().getResourceString(
      "common.innercrop");
  static String WORD_UM = ResourceLoadUtil.getInstance().getResourceString("word.um");
  static String COMMON_TEMPLATE = ResourceLoadUtil.getInstance().getResourceString("common.template");
  static String GANGING_TOP = ResourceLoadUtil.getInstance().getResourceString("ganging.top");
  static String COMMAND_CROP_SHOW = ResourceLoadUtil.getInstance().getResourceString(
      "command.crop.show");
  static String COMMAND_HORVER = ResourceLoadUtil.getInstance().getResourceString("command.horver");
  static String COMMAND_TEMPLATE_EXTRACT = ResourceLoadUtil.getInstance().getResourceString(
      "command.template.extract");
  static String GANGING_SCALING_HORIZONTAL_MODIFY = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.scaling.horizontal.modify");
  static String COMMAND_ALIGNMENT_TIP = ResourceLoadUtil.getInstance().getResourceString(
      "command.alignment.tip");
  static String COMMAND_PAGEELEMENT_ADD = ResourceLoadUtil.getInstance().getResourceString(
      "command.pageElement.add");
  static String GANGING_PAPER_COPY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.paper.copy");
  static String COMMAND_NAME_SHOW = ResourceLoadUtil.getInstance().getResourceString(
      "command.name.show");
  static String GANGING_PART_CLEARTIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.part.cleartip");
  static String GANGING_PAPERDEL_CONFIRM = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.paperdel.confirm");
  static String GANGING_PAGENUMBER_INVALID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.pagenumber.invalid");
  static String GANGING_LAYOUT_LENGTH_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.layout.length.modify");
  static String COMMAND_LOCK = ResourceLoadUtil.getInstance().getResourceString("command.lock");
  static String COMMON_BLEND = ResourceLoadUtil.getInstance().getResourceString("common.blend");
  static String GANGING_STATISTIC = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.statistic");
  static String WORD_LIST = ResourceLoadUtil.getInstance().getResourceString("word.list");
  static String GANGING_MARK_REGISTRATION = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.registration");
  static String GANGING_ONLY_BLACK_SETTING = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.only.black.setting");
  static String GANGING_SINGLELINE_SETTING = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.singleline.setting");
  static String WORD_MOVETOLINE = ResourceLoadUtil.getInstance().getResourceString("word.movetoline");
  static String GANGING_CROSSMARK_WIDTH_INVALID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.crossmark.width.invalid");
  static String COMMAND_PAGE_BYPASSING = ResourceLoadUtil.getInstance().getResourceString(
      "command.page.bypassing");
  static String COMMAND_PREFERENCE_SETTINGS = ResourceLoadUtil.getInstance().getResourceString(
      "command.preference.settings");
  static String MESSAGE_TIP = ResourceLoadUtil.getInstance().getResourceString("message.tip");
  static String WORD_LAST = ResourceLoadUtil.getInstance().getResourceString("word.last");
  static String WORD_PREV = ResourceLoadUtil.getInstance().getResourceString("word.prev");
  static String WORD_FROMTEMPLATE = ResourceLoadUtil.getInstance().getResourceString(
      "word.fromtemplate");
  static String WORD_FROMPAPER = ResourceLoadUtil.getInstance().getResourceString("word.frompaper");
  static String WORD_FROMPLATE = ResourceLoadUtil.getInstance().getResourceString("word.fromplate");
  static String GANGING_MARGIN_RIGHT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.margin.right");
  static String WORD_SIZE = ResourceLoadUtil.getInstance().getResourceString("word.size");
  static String GANGING_CUSTOMMARK = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.custommark");
  static String GANGING_ELEMENTSIZE_CHANGE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.elementsize.change");
  static String GANGING_PAPERPROPERTIES_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.paperproperties.modify");
  static String WORD_SIGNATURENAME = ResourceLoadUtil.getInstance().getResourceString(
      "word.signaturename");
  static String GANGING_AUTO = ResourceLoadUtil.getInstance().getResourceString("ganging.auto");
  static String COMMAND_TEMPLATE_OPEN = ResourceLoadUtil.getInstance().getResourceString(
      "command.template.open");
  static String GANGING_SYSTEMMARK = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.systemmark");
  static String GANGING_LAYOUTLENGTH_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.layoutlength.modify");
  static String GANGING_DEFAULT_WIDTH = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.default.width");
  static String GANGING_COLUMNSPACING_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.columnspacing.modify");
  static String GANGING_TEMPLATE_NAME = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.template.name");
  static String GANGING_PAPER_SIZE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.paper.size");
  static String GANGING_HALF_SET = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.half.set");
  static String GANGING_FONT_SET = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.font.set");
  static String GANGING_PLATEWIDTH_LARGER = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.platewidth.larger");
  static String COMMON_YELLOW = ResourceLoadUtil.getInstance().getResourceString("common.yellow");
  static String GANGING_PARAMETERS = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.parameters");
  static String GANGING_PAPER_NULLTIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.paper.nulltip");
  static String COMMAND_GRID_CAPTURE = ResourceLoadUtil.getInstance().getResourceString(
      "command.grid.capture");
  static String COMMAND_ELEMENTS_SLECTALL = ResourceLoadUtil.getInstance().getResourceString(
      "command.elements.slectall");
  static String GANGING_MARGIN_BOTTOM = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.margin.bottom");
  static String GANGING_NOTGAN = ResourceLoadUtil.getInstance().getResourceString("ganging.notgan");
  static String COMMON_FILE = ResourceLoadUtil.getInstance().getResourceString("common.file");
  static String GANGING_TEMPLATE_SELECT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.template.select");
  static String COMMAND_ZOOM = ResourceLoadUtil.getInstance().getResourceString("command.zoom");
  static String COMMAND_PAGENUMBER_SET = ResourceLoadUtil.getInstance().getResourceString(
      "command.pagenumber.set");
  static String COMMON_HEIGHT = ResourceLoadUtil.getInstance().getResourceString("common.height");
  static String GANGING_SEPARATION = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.separation");
  static String COMMAND_ROTATE180 = ResourceLoadUtil.getInstance().getResourceString(
      "command.rotate180");
  static String WORD_VER = ResourceLoadUtil.getInstance().getResourceString("word.ver");
  static String COMMAND_BOTH_SWAPTIP = ResourceLoadUtil.getInstance().getResourceString(
      "command.both.swaptip");
  static String GANGING_COLORBAR = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.colorbar");
  static String GANGING_FILE_COUNT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.file.count");
  static String WORD_COLS = ResourceLoadUtil.getInstance().getResourceString("word.cols");
  static String WORD_AB = ResourceLoadUtil.getInstance().getResourceString("word.AB");
  static String WORD_POINT = ResourceLoadUtil.getInstance().getResourceString("word.point");
  static String GANGING_CUTPDF_ERROR = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.cutpdf.error");
  static String GANGING_PRINTING_METHOD = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.printing.method");
  static String COMMAND_NOTPARTITION = ResourceLoadUtil.getInstance().getResourceString(
      "command.notpartition");
  static String GANGING_EXTERIOR_SET = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.exterior.set");
  static String COMMAND_PLATES_COPY = ResourceLoadUtil.getInstance().getResourceString(
      "command.plates.copy");
  static String GANGING_PAGE_DEL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.page.del");
  static String WORD_LANGUAGE = ResourceLoadUtil.getInstance().getResourceString("word.language");
  static String COMMAND_ARRANGEMENT = ResourceLoadUtil.getInstance().getResourceString(
      "command.arrangement");
  static String GANGING_TO_FOOT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.to.foot");
  static String WORD_SELECTALL = ResourceLoadUtil.getInstance().getResourceString("word.selectAll");
  static String GANGING_ODDROW_SELECT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.oddrow.select");
  static String GANGING_EVENROW_SELECT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.evenrow.select");
  static String WORD_SHEETLIST = ResourceLoadUtil.getInstance().getResourceString("word.sheetlist");
  static String GANGING_SIGNATURE_NAME = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.signature.name");
  static String COMMAND_SHEET_NEW = ResourceLoadUtil.getInstance().getResourceString(
      "command.sheet.new");
  static String COMMAND_SHEET_DELETE = ResourceLoadUtil.getInstance().getResourceString(
      "command.sheet.delete");
  static String COMMAND_SHEET_COPY = ResourceLoadUtil.getInstance().getResourceString(
      "command.sheet.copy");
  static String COMMAND_SHEET_RENAME = ResourceLoadUtil.getInstance().getResourceString(
      "command.sheet.rename");
  static String COMMAND_SHEET_EDIT = ResourceLoadUtil.getInstance().getResourceString(
      "command.sheet.edit");
  static String COMMAND_SHEET_CLEAR = ResourceLoadUtil.getInstance().getResourceString(
      "command.sheet.clear");
  static String GANGING_SHEET_NAME = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.sheet.name");
  static String WORD_HOME = ResourceLoadUtil.getInstance().getResourceString("word.home");
  static String GANGING_SHEET_INFO = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.sheet.info");
  static String GANGING_IMPOSITION_TEMPLATE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.imposition.template");
  static String GANGING_MESSAGE_TPLERROR = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.message.tplerror");
  static String COMMAND_SAVEAS = ResourceLoadUtil.getInstance().getResourceString("command.saveas");
  static String COMMAND_OPEN = ResourceLoadUtil.getInstance().getResourceString("command.open");
  static String COMMAND_TEMPLATE_SUBMIT = ResourceLoadUtil.getInstance().getResourceString(
      "command.template.submit");
  static String COMMAND_TEMPLATE_UPLOAD = ResourceLoadUtil.getInstance().getResourceString(
      "command.template.upload");
  static String GANGING_MESSAGE_SHEETENAME = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.message.sheetename");
  static String GANGING_MESSAGE_SHEETEXIST = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.message.sheetexist");
  static String GANGING_MARK_CENTRAL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.central");
  static String GANGING_CENTRALMARK_LENGTH_INVALID = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.centralmark.length.invalid");
  static String GANGING_CENTRALMARK_LINEWIDTH_INVALID = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.centralmark.linewidth.invalid");
  static String GANGING_MESSAGE_SELECTSHEET = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.message.selectsheet");
  static String GANGING_SHEET_STATUS = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.sheet.status");
  static String GANGING_SIGNATURE_ONLYOPENED = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.signature.onlyopened");
  static String GANGING_MARK_SIGNATURE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.signature");
  static String GANGING_SIG_RECTANGLE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.sig.rectangle");
  static String GANGING_SIG_CIRCLE = ResourceLoadUtil.getInstance().getResourceString("ganging.sig.circle");
  static String GANGING_SIG_NEGATIVE = ResourceLoadUtil.getInstance().getResourceString("ganging.sig.negative");
  static String GANGING_SIG_POSITIVE = ResourceLoadUtil.getInstance().getResourceString("ganging.sig.positive");
  static String COMMON_SIGNATURE = ResourceLoadUtil.getInstance().getResourceString("common.signature");
  static String COMMON_SHEET_NAME = ResourceLoadUtil.getInstance()
      .getResourceString("common.sheet.name");
  static String COMMON_SHEET = ResourceLoadUtil.getInstance().getResourceString("common.sheet");
  static String COMMON_SHEETID = ResourceLoadUtil.getInstance().getResourceString("common.sheetid");
  static String COMMON_JOB = ResourceLoadUtil.getInstance().getResourceString("common.job");
  static String COMMON_JOBID = ResourceLoadUtil.getInstance().getResourceString("common.jobid");
  static String COMMON_CONTENT = ResourceLoadUtil.getInstance().getResourceString("common.content");
  static String GANGING_COMMENT_SHEETID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.comment.sheetid");
  static String GANGING_COMMENT_STARTID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.comment.startid");
  static String GANGING_COMMENT_SEQUENCE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.comment.sequence");
  static String GANGING_STARTID_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.startid.modify");
  static String GANGING_SEQUENCE_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.sequence.modify");
  static String GANGING_SIG_DIRECTION_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.sig.direction.modify");
  static String COMMON_SHAPE = ResourceLoadUtil.getInstance().getResourceString("common.shape");
  static String WORD_STEP = ResourceLoadUtil.getInstance().getResourceString("word.step");
  static String GANGING_SIG_CREEP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.sig.creep");
  static String GANGING_SIG_CREEP_DIRECTION = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.sig.creep.direction");
  static String GANGING_SIG_CREEP_RANGE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.sig.creep.range");
  static String GANGING_SIG_REFLEX = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.sig.reflex");
  static String GANGING_SIG_REFLEX_INNER = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.sig.reflex.inner");
  static String GANGING_SIG_REFLEX_INNER_STEP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.sig.reflex.inner.step");
  static String GANGING_SIG_ID = ResourceLoadUtil.getInstance().getResourceString("ganging.sig.id");
  static String GANGING_SIG_STARTID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.sig.startid");
  static String GANGING_SIG_STEP = ResourceLoadUtil.getInstance().getResourceString("ganging.sig.step");
  static String GANGING_SIG_GROUP = ResourceLoadUtil.getInstance().getResourceString("ganging.sig.group");
  static String GANGING_SIG_SEQUENCE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.sig.sequence");
  static String GANGING_SIG_DIVCOLOR = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.sig.divcolor");
  static String GANGING_SIG_STYLE = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.sig.style");
  static String GANGING_SIG_SHOWNUM = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.sig.shownum");
  static String GANGING_SIG_FIRSTMARK = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.sig.firstmark");
  static String GANGING_SIG_LASTMARK = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.sig.lastmark");
  static String GANGING_SIG_PROPERTIES_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.sig.properties.modify");
  static String WORD_TRADITIONAL_CHINESE = ResourceLoadUtil.getInstance().getResourceString(
      "word.traditional_chinese");
  static String WORD_JAPANESE = ResourceLoadUtil.getInstance().getResourceString("word.japanese");
  static String GANGING_UIMODE_FULL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.uimode.full");
  static String GANGING_UIMODE_SIMPLE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.uimode.simple");
  static String GANGING_UIMODE_OPERATOR = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.uimode.operator");
  static String GANGING_NEWTEMPLATE_CLICK = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.newtemplate.click");
  static String GANGING_MARK_EDGECENTER = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.edgecenter");
  static String GANGING_MARK_FOURSQUARE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.foursquare");
  static String COMMAND_UPLOAD = ResourceLoadUtil.getInstance().getResourceString("command.upload");
  static String COMMON_COLORNAME = ResourceLoadUtil.getInstance().getResourceString(
      "common.colorname");
  static String GANGING_TEMPLATE_EXISTTIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.template.existtip");
  static String GANGING_TEMPLATE_UPLOAD_SUCCEED = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.template.upload.succeed");
  static String GANGING_TEMPLATE_UPLOAD_FAILED = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.template.upload.failed");
  static String GANGING_SHEETDEL_CONFIRM = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.sheetdel.confirm");
  static String GANGING_TEMPLATE_SUBMIT_SUCCEED = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.template.submit.succeed");
  static String GANGING_TEMPLATE_SUBMIT_FAILED = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.template.submit.failed");
  static String GANGING_TEMPLATE_SAVE_FAILED = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.template.save.failed");
  static String COMMON_SHEETNAME = ResourceLoadUtil.getInstance().getResourceString(
      "common.sheetname");
  static String WORD_NONE = ResourceLoadUtil.getInstance().getResourceString("word.none");
  static String GANGING_SUBMITSIG_CONTENT_MISSING = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.submitsig.content.missing");
  static String GANGING_ROW_INVALID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.row.invalid");
  static String GANGING_COLUMN_INVALID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.column.invalid");
  static String GANGING_PUNCHAREA_INVALID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.puncharea.invalid");
  static String GANGING_SMALLPAGE_SIZE_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.smallpage.size.modify");
  static String WORD_RESERVE = ResourceLoadUtil.getInstance().getResourceString("word.reserve");
  static String WORD_REPLACE = ResourceLoadUtil.getInstance().getResourceString("word.replace");
  static String WORD_RESERVEALL = ResourceLoadUtil.getInstance().getResourceString("word.reserveall");
  static String WORD_REPLACEALL = ResourceLoadUtil.getInstance().getResourceString("word.replaceall");
  static String WORD_CANCEL = ResourceLoadUtil.getInstance().getResourceString("word.cancel");
  static String GANGING_PAPERWHITE_THICKNESS = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.paperwhite.thickness");
  static String GANGING_PAPERWHITE_THICKNESS_INVALID = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.paperwhite.thickness.invalid");
  static String GANGING_MESSAGE_SIZEEXIST = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.message.sizeexist");
  static String GANGING_SIZEDEL_CONFIRM = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.sizedel.confirm");
  static String COMMON_TAHOMA = ResourceLoadUtil.getInstance().getResourceString("common.tahoma");
  static String COMMON_BATANG = ResourceLoadUtil.getInstance().getResourceString("common.batang");
  static String COMMON_MINGLIU = ResourceLoadUtil.getInstance().getResourceString("common.mingliu");
  static String COMMON_MSGOTHIC = ResourceLoadUtil.getInstance().getResourceString("common.msgothic");
  static String GANGING_TPL_PART = ResourceLoadUtil.getInstance().getResourceString("ganging.tpl.part");
  static String GANGING_TPL_PART_NAMETIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.tpl.part.nametip");
  static String GANGING_TPL_PART_PROPERTIES_MODIFY = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.tpl.part.properties.modify");
  static String GANGING_FIT = ResourceLoadUtil.getInstance().getResourceString("ganging.fit");
  static String GANGING_FIT_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.fit.modify");
  static String COMMAND_PART_DISPLAY = ResourceLoadUtil.getInstance().getResourceString(
      "command.part.display");
  static String GANGING_ELEMENT_EXISTTIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.element.existtip");
  static String GANGING_NAME_PROPERTIES_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.name.properties.modify");
  static String GANGING_COMMENT_SIGMARKID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.comment.sigmarkid");
  static String GANGING_COMMENT_SIGMARKID_DISPLAY = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.comment.sigmarkid.display");
  static String GANGING_COMMENT_RELEVANCESIGMARK = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.comment.relevancesigmark");
  static String GANGING_COMMENT_SIG_PROPERTIES_MODIFY = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.comment.sig.properties.modify");
  static String GANGING_SIG_FBSWAP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.sig.fbswap");
  static String WORD_BOLD = ResourceLoadUtil.getInstance().getResourceString("word.bold");
  static String GANGING_MIRROR = ResourceLoadUtil.getInstance().getResourceString("ganging.mirror");
  static String GANGING_MIRROR_HOR = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mirror.hor");
  static String GANGING_MIRROR_VER = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mirror.ver");
  static String GANGING_MIRROR_HOR_ONBACKSIDE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mirror.hor.OnBackSide");
  static String GANGING_MIRROR_VER_ONBACKSIDE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mirror.ver.OnBackSide");
  static String GANGING_MIRROR_MODIFY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mirror.modify");
  static String LICENCE_STANDARD = ResourceLoadUtil.getInstance().getResourceString(
      "Licence.Standard");
  static String LICENCE_PROFESSIONAL = ResourceLoadUtil.getInstance().getResourceString(
      "Licence.Professional");
  static String LICENCE_PRESS = ResourceLoadUtil.getInstance().getResourceString("Licence.Press");
  static String LICENCE_PACK = ResourceLoadUtil.getInstance().getResourceString("Licence.Pack");
  static String COMMAND_GANGING_SMART = ResourceLoadUtil.getInstance().getResourceString(
      "command.ganging.smart");
  static String COMMAND_GANGING_TEMPLATE = ResourceLoadUtil.getInstance().getResourceString(
      "command.ganging.template");
  static String GANGING_SMARTMARK = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.smartmark");
  static String GANGING_SMARTMARK_FOLD = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.smartmark.fold");
  static String GANGING_SMARTMARK_CROP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.smartmark.crop");
  static String GANGING_SMARTMARK_LINE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.smartmark.line");
  static String GANGING_SMARTMARK_RECTANGLE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.smartmark.rectangle");
  static String GANGING_SMARTMARK_REGISTRATION = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.smartmark.registration");
  static String GANGING_SMARTMARK_TEXT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.smartmark.text");
  static String GANGING_SMARTMARK_BAR = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.smartmark.bar");
  static String GANGING_SMARTMARK_CUSTOM = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.smartmark.custom");
  static String GANGING_SMARTMARK_NEW = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.smartmark.new");
  static String GANGING_SMARTMARK_EDIT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.smartmark.edit");
  static String GANGING_SMARTMARK_SAVE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.smartmark.save");
  static String GANGING_SMARTMARK_SAVEAS = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.smartmark.saveas");
  static String GANGING_SMARTMARK_COPY = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.smartmark.copy");
  static String GANGING_SMARTMARK_DELETE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.smartmark.delete");
  static String GANGING_SMARTMARK_RENAME = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.smartmark.rename");
  static String GANGING_SMARTMARK_DIR = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.smartmark.dir");
  static String GANGING_COPYFAILED = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.copyfailed");
  static String GANGING_INPUTNAME = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.inputname");
  static String COMMAND_SHEET_ADJUST = ResourceLoadUtil.getInstance().getResourceString(
      "command.sheet.adjust");
  static String GANGING_SMARTMARK_CREATE_SUCCEED = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.smartmark.create.succeed");
  static String GANGING_SMARTMARK_SAVE_SUCCEED = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.smartmark.save.succeed");
  static String GANGING_SMARTMARK_SAVE_FAILED = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.smartmark.save.failed");
  static String GANGING_SMARTMARK_CHOOSE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.smartmark.choose");
  static String GANGING_COMMENT_RELEVANCE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.comment.relevance");
  static String GANGING_COMMENT_RELEVANCEPART = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.comment.relevancepart");
  static String GANGING_COMMENT_PART_PROPERTIES_MODIFY = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.comment.part.properties.modify");
  static String COMMON_LINEWIDTHTOP = ResourceLoadUtil.getInstance().getResourceString(
      "common.linewidthtop");
  static String GANGING_ANCHOR_BASE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.anchor.base");
  static String GANGING_ANCHOR_DEST = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.anchor.dest");
  static String GANGING_ANCHOR_PLATE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.anchor.plate");
  static String GANGING_ANCHOR_PAPER = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.anchor.paper");
  static String GANGING_ANCHOR_IMPOSITION = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.anchor.imposition");
  static String GANGING_ANCHOR_IMPOSITIONBLEED = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.anchor.impositionbleed");
  static String GANGING_ANCHOR_PAGE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.anchor.page");
  static String GANGING_ANCHOR_PAGEBLEED = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.anchor.pagebleed");
  static String GANGING_ANCHOR_GUTTERSHORIZONTAL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.anchor.guttershorizontal");
  static String GANGING_ANCHOR_GUTTERSVERTICAL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.anchor.guttersvertical");
  static String GANGING_ANCHOR_MARGINTOP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.anchor.margintop");
  static String GANGING_ANCHOR_MARGINBOTTOM = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.anchor.marginbottom");
  static String GANGING_ANCHOR_MARGINLEFT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.anchor.marginleft");
  static String GANGING_ANCHOR_MARGINRIGHT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.anchor.marginright");
  static String GANGING_ANCHOR_MARGINTOPLEFT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.anchor.margintopleft");
  static String GANGING_ANCHOR_MARGINTOPRIGHT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.anchor.margintopright");
  static String GANGING_ANCHOR_MARGINBOTTOMLEFT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.anchor.marginbottomleft");
  static String GANGING_ANCHOR_MARGINBOTTOMRIGHT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.anchor.marginbottomright");
  static String GANGING_SMARTMARK_CUSTOM_EMPTYALERT = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.smartmark.custom.emptyalert");
  static String COMMON_TEMPLATE_SYSTEM = ResourceLoadUtil.getInstance().getResourceString(
      "common.template.system");
  static String GANGING_CUSTOMMARK_DELETE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.custommark.delete");
  static String GANGING_CUSTOMMARK_INFO = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.custommark.info");
  static String GANGING_CUSTOMMARKDEL_CONFIRM = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.custommarkdel.confirm");
  static String GANGING_SMARTMARK_ADD = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.smartmark.add");
  static String GANGING_SMARTMARK_ADD_TOCURRENTSHEET = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.smartmark.add.tocurrentsheet");
  static String GANGING_SMARTMARK_ADD_TOALLSHEET = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.smartmark.add.toallsheet");
  static String COMMAND_TEMPLATE_SUBMIT_TIP = ResourceLoadUtil.getInstance().getResourceString(
      "command.template.submit.tip");
  static String COMMAND_TEMPLATE_UPLOAD_TIP = ResourceLoadUtil.getInstance().getResourceString(
      "command.template.upload.tip");
  static String GANGING_ZOOMSTEP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.zoomstep");
  static String GANGING_ZOOMSTEP_INVALID = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.zoomstep.invalid");
  static String GANGING_SMARTMARK_SAVE_ADDTOSHEET = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.smartmark.save.addtosheet");
  static String GANGING_SMARTMARK_SAVE_ADDTOSHEET_TIP = ResourceLoadUtil.getInstance()
      .getResourceString("ganging.smartmark.save.addtosheet.tip");
  static String GANGING_TEMPLATE_SELECT_TIP = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.template.select.tip");
  static String GANGING_TEMPLATES_IMPORT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.templates.import");
  static String GANGING_TEMPLATES_EXPORT = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.templates.export");
  static String GANGING_EXPORTFAIL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.exportfail");
  static String GANGING_IMPORTFAIL = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.importfail");
  static String WORD_CREATOR = ResourceLoadUtil.getInstance().getResourceString("word.creator");
  static String WORD_CREATEDATE = ResourceLoadUtil.getInstance().getResourceString("word.createdate");
  static String WORD_MODIFYDATE = ResourceLoadUtil.getInstance().getResourceString("word.modifydate");
  static String WORD_SAVEPATH = ResourceLoadUtil.getInstance().getResourceString("word.savepath");
  static String WORD_COMMENT = ResourceLoadUtil.getInstance().getResourceString("word.comment");
  static String WORD_DESCRIPTION = ResourceLoadUtil.getInstance().getResourceString(
      "word.description");
  static String COMMAND_SMARTMARK_EDIT = ResourceLoadUtil.getInstance().getResourceString(
      "command.smartmark.edit");
  static String COMMAND_SMARTMARK_ADD = ResourceLoadUtil.getInstance().getResourceString(
      "command.smartmark.add");
  static String COMMAND_SMARTMARK_DELETE = ResourceLoadUtil.getInstance().getResourceString(
      "command.smartmark.delete");
  /** 印刷方式 */
  static String WORD_SINGLE = ResourceLoadUtil.getInstance().getResourceString("word.single");
  static String WORD_SHEETWISE = ResourceLoadUtil.getInstance().getResourceString("word.sheetwise");
  static String WORD_TUMBLE = ResourceLoadUtil.getInstance().getResourceString("word.tumble");
  static String WORD_TURN = ResourceLoadUtil.getInstance().getResourceString("word.turn");
  static String WORD_PERFECTOR = ResourceLoadUtil.getInstance().getResourceString("word.perfector");

  static String GANGING_MARK_CROPLINE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.cropline");
  static String GANGING_MARK_CROPHORLINE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.crophorline");
  static String GANGING_MARK_CROPVERLINE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.cropverline");
  static String GANGING_MARK_CROPHORBLEEDLINE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.crophorbleedline");
  static String GANGING_MARK_CROPVERBLEEDLINE = ResourceLoadUtil.getInstance().getResourceString(
      "ganging.mark.cropverbleedline");
  static String WORD_BARCODEONE = ResourceLoadUtil.getInstance().getResourceString("word.barcodeone");
  static String WORD_BARCODETWO = ResourceLoadUtil.getInstance().getResourceString("word.barcodetwo");

  //Impose模板
  static String GANGING_IMPOSITION_TPL = ResourceLoadUtil.getInstance().getResourceString("ganging.imposition.tpl");
  static String GANGING_PREPSJDF_TEMPLATE = ResourceLoadUtil.getInstance().getResourceString("ganging.prepsjdf.template");
  //模板名称转换
  static String GANGING_IMPOSETPL_CONVERT = ResourceLoadUtil.getInstance().getResourceString("ganging.imposetpl.convert");
  static String GANGING_IMPOSETPL_CONVERTING = ResourceLoadUtil.getInstance().getResourceString("ganging.imposetpl.converting");
  static String GANGING_IMPOSETPL_CONVERT_RESULT = ResourceLoadUtil.getInstance().getResourceString("ganging.imposetpl.convert.result");
  static String GANGING_IMPOSETPL_CONVERT_COMPLETE = ResourceLoadUtil.getInstance().getResourceString("ganging.imposetpl.convert.complete");
  static String GANGING_IMPOSETPL_CONVERT_SUCCESS = ResourceLoadUtil.getInstance().getResourceString("ganging.imposetpl.convert.success");
  static String GANGING_IMPOSETPL_CONVERT_FAIL = ResourceLoadUtil.getInstance().getResourceString("ganging.imposetpl.convert.fail");
  //页揉
  static String GANGING_PAGE_SWITCH = ResourceLoadUtil.getInstance().getResourceString("ganging.page.switch");
  static String GANGING_PAGE_SWITCH_TOOL = ResourceLoadUtil.getInstance().getResourceString("ganging.page.switch.tool");
  static String GANGING_PAGE_SOURCESWITCH = ResourceLoadUtil.getInstance().getResourceString("ganging.page.sourceswitch");
  static String GANGING_PAGE_ALL = ResourceLoadUtil.getInstance().getResourceString("ganging.page.all");
  static String GANGING_PAGE_PLACE = ResourceLoadUtil.getInstance().getResourceString("ganging.page.place");
  static String GANGING_PAGE_UNPLACE = ResourceLoadUtil.getInstance().getResourceString("ganging.page.unplace");
  //折帖
  static String GANGING_IMPOSE_FOLDING = ResourceLoadUtil.getInstance().getResourceString("ganging.impose.folding");
  static String GANGING_IMPOSE_COLLECTOR = ResourceLoadUtil.getInstance().getResourceString("ganging.impose.collector");
  //List
  static String GANGING_IMPOSE_LIST = ResourceLoadUtil.getInstance().getResourceString("ganging.impose.list");
  //cutter
  static String GANGING_CUTTERTYPE_FOLD = ResourceLoadUtil.getInstance().getResourceString("ganging.cuttertype.fold");
  static String GANGING_CUTTERTYPE_CUT = ResourceLoadUtil.getInstance().getResourceString("ganging.cuttertype.cut");
  static String GANGING_CUTTERTYPE_COMBINE = ResourceLoadUtil.getInstance().getResourceString("ganging.cuttertype.combine");
  //印数
  static String GANGING_PRINTEDVOLUME = ResourceLoadUtil.getInstance().getResourceString("ganging.printedvolume");
  static String GANGING_WORKSPACE = ResourceLoadUtil.getInstance().getResourceString("ganging.workspace");
  //旋转
  static String COMMAND_ROTATE_NONE = ResourceLoadUtil.getInstance().getResourceString("command.rotate.none");
  static String WORD_TREE = ResourceLoadUtil.getInstance().getResourceString("word.tree");
  static String COMMAND_GANGING_RUN = ResourceLoadUtil.getInstance().getResourceString("command.ganging.run");
  static String COMMAND_GANGING_INTERACTIVE = ResourceLoadUtil.getInstance().getResourceString("command.ganging.interactive");
  //submit面提示信息
  static String GANGING_SUBMITSURFACE = ResourceLoadUtil.getInstance().getResourceString("ganging.submitsurface");
  static String GANGING_COMPLETESUBMIT = ResourceLoadUtil.getInstance().getResourceString("ganging.completesubmit");
  static String GANGING_SUCCESSSUBMIT = ResourceLoadUtil.getInstance().getResourceString("ganging.successsubmit");
  static String GANGING_FAILSUBMIT = ResourceLoadUtil.getInstance().getResourceString("ganging.failsubmit");
  static String GANGING_RESULT = ResourceLoadUtil.getInstance().getResourceString("ganging.result");
  static String GANGING_FAIL = ResourceLoadUtil.getInstance().getResourceString("ganging.fail");

  static String COMMON_BILLNO = ResourceLoadUtil.getInstance().getResourceString("common.billno");
  static String COMMON_CUSTOMER = ResourceLoadUtil.getInstance().getResourceString("common.customer");
  static String COMMON_DESCRIPTION = ResourceLoadUtil.getInstance().getResourceString("common.description");
  static String COMMON_JOBNAME = ResourceLoadUtil.getInstance().getResourceString("common.jobname");
  static String COMMON_ORDERNO = ResourceLoadUtil.getInstance().getResourceString("common.orderno");
  static String GANGING_ADVANCED_APPLYTOALL = ResourceLoadUtil.getInstance().getResourceString("ganging.advanced.applytoall");
  static String GANGING_ADVANCED_APPLYTOALL_TIP = ResourceLoadUtil.getInstance().getResourceString("ganging.advanced.applytoall.tip");
  static String GANGING_ADVANCED_APPLYTOALL_TITLE = ResourceLoadUtil.getInstance().getResourceString("ganging.advanced.applytoall.title");
  static String GANGING_ANCHOR_BINDEDGE_LEFT = ResourceLoadUtil.getInstance().getResourceString("ganging.anchor.bindedge.left");
  static String GANGING_ANCHOR_BINDEDGE_RIGHT = ResourceLoadUtil.getInstance().getResourceString("ganging.anchor.bindedge.right");
  static String GANGING_ANCHOR_PerfectBound = ResourceLoadUtil.getInstance().getResourceString("ganging.anchor.PerfectBound");
  static String GANGING_ANCHOR_SaddleStitch = ResourceLoadUtil.getInstance().getResourceString("ganging.anchor.SaddleStitch");
  static String GANGING_BARCODEMARK = ResourceLoadUtil.getInstance().getResourceString("ganging.barcodemark");
  static String GANGING_BARCODEMARK_BOTLEFT = ResourceLoadUtil.getInstance().getResourceString("ganging.barcodemark.botleft");
  static String GANGING_BARCODEMARK_BOTMIDDLE = ResourceLoadUtil.getInstance().getResourceString("ganging.barcodemark.botmiddle");
  static String GANGING_BARCODEMARK_BOTRIGHT = ResourceLoadUtil.getInstance().getResourceString("ganging.barcodemark.botright");
  static String GANGING_BARCODEMARK_BOTTOMALIGN = ResourceLoadUtil.getInstance().getResourceString("ganging.barcodemark.bottomalign");
  static String GANGING_BARCODEMARK_TOPALIGN = ResourceLoadUtil.getInstance().getResourceString("ganging.barcodemark.topalign");
  static String GANGING_BARCODEMARK_TOPLEFT = ResourceLoadUtil.getInstance().getResourceString("ganging.barcodemark.topleft");
  static String GANGING_BARCODEMARK_TOPMIDDLE = ResourceLoadUtil.getInstance().getResourceString("ganging.barcodemark.topmiddle");
  static String GANGING_BARCODEMARK_TOPRIGHT = ResourceLoadUtil.getInstance().getResourceString("ganging.barcodemark.topright");
  static String GANGING_ANCHOR_BINDEDGE = ResourceLoadUtil.getInstance().getResourceString("ganging.anchor.bindedge");
  static String GANGING_ANCHOR_BINDING = ResourceLoadUtil.getInstance().getResourceString("ganging.anchor.binding");
  static String GANGING_ANCHOR_FIRSTPAGE = ResourceLoadUtil.getInstance().getResourceString("ganging.anchor.firstpage");
  static String GANGING_ANCHOR_OFFSET = ResourceLoadUtil.getInstance().getResourceString("ganging.anchor.offset");
  static String GANGING_ANCHOR_OFFSETORIGIN = ResourceLoadUtil.getInstance().getResourceString("ganging.anchor.offsetorigin");
  static String GANGING_BARCODEMARK_COTENTS = ResourceLoadUtil.getInstance().getResourceString("ganging.barcodemark.cotents");
  static String GANGING_BARCODEMARK_FONT = ResourceLoadUtil.getInstance().getResourceString("ganging.barcodemark.font");
  static String GANGING_BARCODEMARK_FONTPOSITION = ResourceLoadUtil.getInstance().getResourceString("ganging.barcodemark.fontposition");
  static String GANGING_BARCODEMARK_FONTSIZE = ResourceLoadUtil.getInstance().getResourceString("ganging.barcodemark.fontsize");
  static String GANGING_BARCODEMARK_OTHERS = ResourceLoadUtil.getInstance().getResourceString("ganging.barcodemark.others");
  static String GANGING_BARCODEMARK_SHOW = ResourceLoadUtil.getInstance().getResourceString("ganging.barcodemark.show");
  static String GANGING_BARCODEMARK_STARTNUMBER = ResourceLoadUtil.getInstance().getResourceString("ganging.barcodemark.startnumber");
  static String GANGING_BARCODEMARK_TYPE = ResourceLoadUtil.getInstance().getResourceString("ganging.barcodemark.type");
  static String GANGING_COMMENT_ONLYINBLACKEDITION = ResourceLoadUtil.getInstance().getResourceString("ganging.comment.onlyinblackedition");
  static String GANGING_COMMENT_STEP = ResourceLoadUtil.getInstance().getResourceString("ganging.comment.step");
  static String GANGING_LAYOUT_BOTHTHROUGHOUT = ResourceLoadUtil.getInstance().getResourceString("ganging.layout.boththroughout");
  static String GANGING_LAYOUT_POSITION = ResourceLoadUtil.getInstance().getResourceString("ganging.layout.position");
  static String GANGING_ON_PAPER = ResourceLoadUtil.getInstance().getResourceString("ganging.on.paper");
  static String GANGING_ON_SHEET = ResourceLoadUtil.getInstance().getResourceString("ganging.on.sheet");
  static String GANGING_PAGE_POSITION = ResourceLoadUtil.getInstance().getResourceString("ganging.page.position");
  static String GANGING_SELECTEDOBJECTS_POSITION = ResourceLoadUtil.getInstance().getResourceString("ganging.selectedobjects.position");
  static String GANGING_SMARTMARK_SIGNATURE = ResourceLoadUtil.getInstance().getResourceString("ganging.smartmark.signature");

}
