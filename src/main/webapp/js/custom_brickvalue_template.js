// Values page: the latest readings of brick {IDTOREPLACE} (data_brickvalues_{IDTOREPLACE}.json, a list
// of series {label, color, data: [[time in ms, value], ...]}) as lines on the canvas with id
// "brickvalue_{IDTOREPLACE}".
fetch("data_brickvalues_{IDTOREPLACE}.json").then(function (r) { return r.json(); }).then(function (series) {
	var canvas = document.getElementById("brickvalue_{IDTOREPLACE}");
	if (canvas) { tmorChart(canvas, series); }
});
