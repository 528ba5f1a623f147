package com.zenrelio.dl.mode;

public class RankItem {
}
