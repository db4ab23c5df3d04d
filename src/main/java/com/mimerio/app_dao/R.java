package com.mimerio.app_dao;

public final class R {
}
