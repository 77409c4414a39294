package com.brinedor.file.excel;

import com.alibaba.excel.EasyExcel;

/**
 * Excel读写
 */
public class Excel extends EasyExcel {
	
}
