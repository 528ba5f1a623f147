package com.zenrelio.dl.indoorsport.data;

public class SysApparatus {
}
