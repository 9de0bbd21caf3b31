//BeginSection:Output file name
function getOutputFileName(srcFileName) { //BeginFunc
	return srcFileName;
} //EndFunc
//EndSection
