package com.ak.torch.base.model;

import java.util.List;

/**
 * Exposes twenty-two untyped lists named A through V; the interface says nothing about their
 * contents or whether they may be null.
 */
public interface TemplateLists {
    List getListA();

    List getListB();

    List getListC();

    List getListD();

    List getListE();

    List getListF();

    List getListG();

    List getListH();

    List getListI();

    List getListJ();

    List getListK();

    List getListL();

    List getListM();

    List getListN();

    List getListO();

    List getListP();

    List getListQ();

    List getListR();

    List getListS();

    List getListT();

    List getListU();

    List getListV();
}
