package com.syravel.ebao.server;

/** CarServer/updateCar.do：改车源，同 addCar.do（带 id） */
public class UpdateCarDo extends AddCarDo {
}
